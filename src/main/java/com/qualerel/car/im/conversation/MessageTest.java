/*
 * Runs a sample merge of two message lists and prints both inputs and the merged result. merge2
 * works on copies, so the inputs print as they were built. Each message of the second list whose
 * conversationId appears in the first replaces that entry, the remaining new messages are
 * appended, and everything is sorted by orderKey, highest first. Msg defines equality on all three
 * fields, while its ordering uses orderKey alone.
 */
package com.qualerel.car.im.conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class MessageTest {

    public static void main(String[] args) {
        List<Msg> list1 = getList1();
        List<Msg> list2 = getList2();
        // Expected result: conversation 3, then 2, then 1, with conversation 1 carrying the second
        // list's unread count of 2000.
        List<Msg> result = merge2(list1, list2);
        System.out.println(list1);
        System.out.println(list2);
        System.out.println(result);
    }

    private static List<Msg> getList1() {
        List<Msg> list = new ArrayList<>();
        Msg message1 = new Msg();
        message1.conversationId = "1";
        message1.unReadCounts = 1;
        message1.orderKey = 1;
        Msg message2 = new Msg();
        message2.conversationId = "2";
        message2.unReadCounts = 2;
        message2.orderKey = 2;

        list.add(message1);
        list.add(message2);
        return list;
    }

    private static List<Msg> getList2() {
        List<Msg> list = new ArrayList<>();
        Msg message1 = new Msg();
        message1.conversationId = "1";
        message1.unReadCounts = 2000;
        message1.orderKey = 1;
        Msg message2 = new Msg();
        message2.conversationId = "2";
        message2.unReadCounts = 2;
        message2.orderKey = 2;
        Msg message3 = new Msg();
        message3.conversationId = "3";
        message3.unReadCounts = 3;
        message3.orderKey = 3;

        list.add(message1);
        list.add(message2);
        list.add(message3);
        return list;
    }

    private static List<Msg> merge2(List<Msg> list1, List<Msg> list2) {
        // Copying both lists leaves the callers' lists unchanged; only the copies hold the
        // replacements, though the Msg objects themselves are shared.
        List<Msg> tempList1 = new ArrayList<>(list1);
        List<Msg> tempList2 = new ArrayList<>(list2);
        Iterator<Msg> iterator = tempList2.iterator();
        while (iterator.hasNext()) {
            Msg message2 = iterator.next();
            for (int i = 0; i < tempList1.size(); i++) {
                Msg message1 = tempList1.get(i);
                if (message1.conversationId.equals(message2.conversationId)) {
                    tempList1.set(i, message2);
                    // Dropping a matched message leaves tempList2 with only the conversations not
                    // yet present, which here is just conversation 3.
                    iterator.remove();
                }
            }
        }
        List<Msg> result = new ArrayList<>(tempList1);
        Collections.sort(tempList2);
        result.addAll(tempList2);
        Collections.sort(result);
        return result;
    }

    private static class Msg implements Comparable<Msg> {
        public String conversationId;
        public int unReadCounts;
        public long orderKey;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Msg msg = (Msg) o;
            // Equality and hashCode cover the same three fields, so equal messages always produce
            // equal hashes in hashed collections.
            return unReadCounts == msg.unReadCounts && orderKey == msg.orderKey && Objects.equals(conversationId, msg.conversationId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(conversationId, unReadCounts, orderKey);
        }

        @Override
        public String toString() {
            return "Message{" +
                    "conversationId='" + conversationId + '\'' +
                    ", unReadCounts=" + unReadCounts +
                    ", orderKey=" + orderKey +
                    '}';
        }

        @Override
        public int compareTo(Msg o) {
            long a = this.orderKey;
            long b = o.orderKey;
            // The reversed arguments give descending order; because only orderKey is compared, two
            // unequal messages with the same key compare as 0.
            return Long.compare(b, a);
        }
    }
}
