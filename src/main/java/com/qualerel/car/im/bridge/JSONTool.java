/*
 * Pretty-prints a compact JSON string by reading it one character at a time and putting each
 * object member and array element on its own line, indented with one tab per nesting level. Text
 * inside double quotes is copied unchanged. Backslash escapes are tracked so that an escaped quote
 * does not end the string. Whitespace outside strings is copied as is, and an empty array "[]"
 * stays on one line.
 */
package com.qualerel.car.im.bridge;

public class JSONTool {
    // 获取指定数量的制表符
    private static String getSpaceOrTab(int tabNum) {
        // A zero or negative count leaves the loop unrun and returns an empty string.
        StringBuilder sbTab = new StringBuilder();
        for (int i = 0; i < tabNum; i++) {
            sbTab.append('	');
        }
        return sbTab.toString();
    }

    // 格式化JSON
    public static String stringToJSON(String strJson) {

        // 计数tab的个数
        int tabNum = 0;
        StringBuilder jsonFormat = new StringBuilder();
        int length = strJson.length();

        char last = 0;
        // Flips at each unescaped quote, so braces, commas and colons inside a string value are
        // never treated as structure.
        boolean inString = false;
        // Set by a backslash inside a string and cleared by the next character. In "a\"b" the \
        // sets it, and the following quote only clears it without ending the string.
        boolean escaped = false;
        for (int i = 0; i < length; i++) {
            // 获取字符串中的每个字符
            char c = strJson.charAt(i);

            // 字符串内部的字符原样追加
            if (inString || c == '"') {
                jsonFormat.append(c);
                // A quote that opens a string reaches this chain with escaped false and is not a
                // backslash, so it falls to the last branch and sets inString.
                if (escaped) {
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == '"') {
                    inString = !inString;
                }
            }
            // 识别到{就追加一个{后面添加一个回车
            else if (c == '{') {
                tabNum++;
                jsonFormat.append(c).append("\n").append(getSpaceOrTab(tabNum));
            }
            // 识别到}则把之前的添加的空格去掉然后跟上}
            else if (c == '}') {
                tabNum--;
                jsonFormat.append("\n").append(getSpaceOrTab(tabNum)).append(c);
            }
            // 识别到，则追加一个，并换行
            else if (c == ',') {
                jsonFormat.append(c).append("\n").append(getSpaceOrTab(tabNum));
            }
            // json的key和value之间用:分割
            else if (c == ':') {
                // The colon keeps the value on the same line as its key, separated by one space.
                jsonFormat.append(c).append(" ");
            }
            // 遇到左中括号
            else if (c == '[') {
                tabNum++;
                // Looks one character ahead so that "[]" is written without a line break. The
                // level is still raised here and lowered at the matching ], so the two cancel out.
                char next = strJson.charAt(i + 1);
                if (next == ']') {
                    jsonFormat.append(c);
                } else {
                    jsonFormat.append(c).append("\n").append(getSpaceOrTab(tabNum));
                }
            }
            // 识别到]把之前添加的空格去掉再添加]
            else if (c == ']') {
                tabNum--;
                // Pairs with the look-ahead above. Only a ] that comes straight after [ is kept on
                // the same line.
                if (last == '[') {
                    jsonFormat.append(c);
                } else {
                    jsonFormat.append("\n").append(getSpaceOrTab(tabNum)).append(c);
                }
            } else {
                jsonFormat.append(c);
            }
            // Records every character, including those inside strings, so the ] check only sees
            // the character just before it.
            last = c;
        }

        return jsonFormat.toString();
    }
}
