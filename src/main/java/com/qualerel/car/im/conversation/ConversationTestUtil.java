/*
 * Builds two small in-memory lists of conversation messages, merges them and prints the result to
 * standard output. main passes the lists from getList1 and getList2 to merge3. merge3 replaces
 * each entry of the first list with the second list's entry for the same conversationId and drops
 * those matched entries from the second list. It then appends whatever is left and sorts
 * everything by orderKey, highest first. Message carries the id, unread count and sort key, and
 * its compareTo supplies that descending order.
 */
package com.qualerel.car.im.conversation;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ConversationTestUtil {

    public static void main(String[] args) {
        List<Message> list1 = getList1();
        List<Message> list2 = getList2();
        // With the sample data both ids match, so the printed result is conversation 2 then
        // conversation 1, each holding the second list's values.
        List<Message> list = merge3(list1, list2);
        System.out.println(list);
    }

    private static List<Message> getList1() {
        List<Message> list = new ArrayList<>();
        Message message1 = new Message();
        message1.conversationId = "1";
        message1.unReadCounts = 1;
        message1.orderKey = 1;
        Message message2 = new Message();
        message2.conversationId = "2";
        message2.unReadCounts = 2;
        message2.orderKey = 2;

        list.add(message1);
        list.add(message2);
        return list;
    }

    private static List<Message> getList2() {
        List<Message> list = new ArrayList<>();
        Message message1 = new Message();
        message1.conversationId = "1";
        message1.unReadCounts = 2;
        message1.orderKey = 1;
        Message message2 = new Message();
        message2.conversationId = "2";
        message2.unReadCounts = 2;
        message2.orderKey = 2;

        list.add(message1);
        list.add(message2);
        return list;
    }

    private static List<Message> merge(List<Message> list1, List<Message> list2) {
        List<Message> result = new ArrayList<>();
        for (int i = 0; i < list1.size(); i++) {
            Message message1 = list1.get(i);
            for (int j = 0; j < list2.size(); j++) {
                Message message2 = list2.get(j);
                if (message1.conversationId.equals(message2.conversationId)) {
                    if (message2.unReadCounts >= message1.unReadCounts) {
                        result.add(message2);
                    } else {
                        result.add(message1);
                    }
                } else {
                    result.add(message1);
                    result.add(message2);
                }
            }
        }
        return result;
    }

    /**
     * Changes both arguments: matched slots of list1 are overwritten with list2's message, and
     * those messages are removed from list2, so list2 ends up holding only conversations that
     * list1 lacks.
     */
    private static List<Message> merge3(List<Message> list1, List<Message> list2) {
        List<Message> updatedMessages = new ArrayList<>();
        Iterator<Message> iterator = list2.iterator();
        while (iterator.hasNext()) {
            Message message2 = iterator.next();
            for (int i = 0; i < list1.size(); i++) {
                Message message1 = list1.get(i);
                if (message1.conversationId.equals(message2.conversationId)) {
                    list1.set(i, message2);
                    // Removing through the iterator rather than through the list keeps the outer
                    // traversal of list2 valid.
                    iterator.remove();
                    updatedMessages.add(message2);
                }
            }
        }
        List<Message> tempList1 = new ArrayList<>(list1);
        Collections.sort(list2);
        tempList1.addAll(list2);
        // The final sort orders by orderKey descending, so leftover new conversations are placed
        // among the updated ones by key rather than staying at the end.
        Collections.sort(tempList1);
        return tempList1;
    }

    private static class Message implements Comparable<Message> {
        public String conversationId;
        public int unReadCounts;
        public long orderKey;

        @Override
        public String toString() {
            return "Message{" +
                    "conversationId='" + conversationId + '\'' +
                    ", unReadCounts=" + unReadCounts +
                    ", orderKey=" + orderKey +
                    '}';
        }

        @Override
        public int compareTo(@NonNull Message o) {
            long a = this.orderKey;
            long b = o.orderKey;
            // The arguments are swapped so a larger orderKey sorts first: for keys 2 and 1,
            // Long.compare(1, 2) is negative, which places the message with key 2 ahead.
            return Long.compare(b, a);
        }
    }

}
