/*
 * Models a routing address as scheme, group, host, path and query parameters, with two private
 * implementations: one built from given parts and one that parses a URL string lazily, caching
 * each piece on first access. The static scheme set through setScheme is the default for create
 * and is also added to the set that isValid checks. Base methods read everything through the
 * abstract getters, so toBundle, getDecodedParam and buildUrl work on either kind.
 */
package router;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import app.text.CaseConverter;
import validation.Validatable;

/**
 * A Uri Router
 * <p>
 * Uri Demo: demo://group/group.host/path?param1=abcdef
 * <p>
 * scheme -> demo
 * group -> group
 * host -> group.host
 * path -> path
 * params -> {param1=abcdef}
 */

public abstract class RouteUri implements Validatable {
    /**
     * Filled on the first toBundle call and reused afterwards, so later changes to the parameter
     * map do not reach it.
     */
    private volatile Bundle cachedBundle = null;

    private static String scheme;
    /**
     * Every non-empty scheme ever passed to setScheme; nothing removes entries, so changing the
     * default keeps earlier schemes valid.
     */
    private static HashSet<String> validSchemes = new HashSet<>();

    /**
     * Uses the scheme last given to setScheme; if none was set, the result has a null scheme,
     * which is never registered and so fails isValid.
     */
    public static RouteUri create(String host, String path) {
        return build(scheme, host, path, new HashMap<String, String>());
    }

    public static RouteUri build(String scheme, String host, String path, HashMap<String, String> params) {
        return new PartsRouteUri(scheme, host, path, params);
    }

    /**
     * The string must be a legal Uri.
     */
    public static RouteUri parse(String url) {
        return new StringRouteUri(url);
    }

    /**
     * The default is replaced even by null or empty, but only non-empty values are registered; the
     * result is false only for null, so an empty string returns true yet stays invalid.
     */
    public static boolean setScheme(String scheme) {
        if (!TextUtils.isEmpty(scheme)) {
            validSchemes.add(scheme);
        }
        RouteUri.scheme = scheme;
        return scheme != null;
    }

    public abstract HashMap<String, String> getParams();

    public abstract String getScheme();

    public abstract String getGroup();

    public abstract String getPath();

    public abstract String getHost();

    /**
     * Each parameter is stored twice, under its raw key and under its camel-case form, both with
     * the URL-decoded value; when the two keys coincide the second put rewrites the same value.
     */
    public Bundle toBundle() {
        Bundle b = cachedBundle;
        if (b == null) {
            b = new Bundle();
            for (String key : getParams().keySet()) {
                String p = getDecodedParam(key);
                b.putString(key, p);
                b.putString(CaseConverter.toCamelCase(key), p);
            }
            cachedBundle = b;
        }
        return b;
    }

    @Override
    public boolean isValid() {
        return validSchemes.contains(getScheme());
    }

    /**
     * Get the parameter with the given key.
     */
    public String getParam(String key) {
        return getParams().get(key);
    }

    /**
     * Get the decoded parameter with the given key.
     */
    public String getDecodedParam(String key) {
        String p = getParam(key);
        try {
            // URLDecoder turns each + into a space and each %XX sequence into UTF-8 bytes, so
            // a%20b becomes a b.
            p = URLDecoder.decode(p, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        } catch (IllegalArgumentException e) {
            // A malformed escape sequence leaves the value undecoded.
        }
        return p;
    }

    public String buildUrl() {
        StringBuffer sb = new StringBuffer();

        // scheme + :// + group + / + host + / + path
        sb.append(getScheme());
        sb.append("://");
        if(!TextUtils.isEmpty(getGroup())) {
            sb.append(getGroup());
            sb.append("/");
        }
        sb.append(getHost());
        sb.append("/");
        sb.append(getPath());

        HashMap<String, String> params = this.getParams();
        if (params != null && params.size() > 0) {
            sb.append("?");
            int index = 0;
            int size = params.size();
            for (String key : params.keySet()) {
                index++;
                sb.append(key);
                sb.append("=");
                sb.append(params.get(key));
                if (index < size) {
                    sb.append("&");
                }
            }
        }
        return sb.toString();
    }

    private RouteUri() { }

    private static class StringRouteUri extends RouteUri {
        private final String url;

        private volatile String cachedScheme = null;
        private volatile ParsedUri cachedParts = null;
        private volatile HashMap<String, String> cachedParams = null;
        private volatile int schemeIndex = -1;
        private volatile int queryIndex = -1;

        private int queryIndex() {
            if (queryIndex == -1) {
                int si = schemeIndex();
                // The search starts at the :// position so a ? before it is not taken as the query
                // start; when :// is absent the start is -1, which indexOf treats as 0.
                queryIndex = url.indexOf("?", si);
            }
            return queryIndex;
        }

        private int schemeIndex() {
            if (schemeIndex == -1) {
                schemeIndex = url.indexOf("://");
            }
            return schemeIndex;
        }

        /**
         * Splits the text after ? on & and keeps only pieces that split on = into exactly two
         * parts: a=1 is kept, while a= (split drops the trailing empty string, leaving one part)
         * and a=b=c (three parts) are skipped. A repeated key keeps its last value.
         */
        private HashMap<String, String> parseParams() {
            int qi = queryIndex();
            HashMap<String, String> params = new HashMap<>();
            if (qi != -1) {
                String ps = url.substring(qi + 1);
                String[] p = ps.split("&");
                for (String s : p) {
                    if(TextUtils.isEmpty(s))
                        continue;
                    String[] sp = s.split("=");
                    if (sp.length == 2) {
                        params.put(sp[0], sp[1]);
                    }
                }
            }
            return params;
        }

        private String parseScheme() {
            int si = schemeIndex();
            return si == -1 ? null : url.substring(0, si);
        }

        private ParsedUri parseParts() {
            return ParsedUri.parseUri(url, schemeIndex(), queryIndex());
        }

        @Override
        public HashMap<String, String> getParams() {
            HashMap<String, String> cp;
            return (cp = cachedParams) == null ? (cachedParams = parseParams()) : cp;
        }

        @Override
        public String getGroup() {
            ParsedUri cp;
            return (cp = cachedParts) == null ? (cachedParts = parseParts()).getGroup() : cp.getGroup();
        }

        @Override
        public String getPath() {
            ParsedUri cp;
            return (cp = cachedParts) == null ? (cachedParts = parseParts()).getPath() : cp.getPath();
        }

        @Override
        public String getHost() {
            ParsedUri cp;
            return (cp = cachedParts) == null ? (cachedParts = parseParts()).getHost() : cp.getHost();
        }

        @Override
        public String getScheme() {
            return !TextUtils.isEmpty(cachedScheme) ? cachedScheme : (cachedScheme = parseScheme());
        }

        @Override
        public String buildUrl() {
            // A URL whose scheme is not registered comes back exactly as given instead of being
            // rebuilt from its parts.
            return isValid() ? super.buildUrl() : url;
        }
        private StringRouteUri(String url) {
            this.url = url;
        }
    }

    private static class ParsedUri {
        private String group;
        private String host;
        private String path;

        private ParsedUri(String group, String host, String path) {
            this.group = group;
            this.host = host;
            this.path = path;
        }

        static ParsedUri parseUri(String uriString, int scheme, int query) {
            Log.d("RouteDebug", "ssi = " + scheme + ",dsi = " + query + ",uriString->" + uriString);
            int total = uriString.length();
            Uri uri = Uri.parse(uriString);

            // host and path
            if (total > scheme + 2 && uriString.charAt(scheme + 1) == '/' && uriString.charAt(scheme + 2) == '/') {
                String temp = query == -1 ? uriString.substring(scheme + 3) : uriString.substring(scheme + 3, query);
                Log.d("RouteDebug", "temp = " + temp);
                // Dropping a trailing slash for non-http URLs keeps it out of a longer path:
                // g/h/p/ yields path p rather than p/.
                if (temp.endsWith("/") && !uriString.startsWith("http") && !uriString.startsWith("https"))
                    temp = temp.substring(0, temp.length() - 1);
                String[] split = temp.split("/");
                Log.d("RouteDebug", "split = " + Arrays.toString(split) + ",uri = " + uri.toString() + ",host = " + uri.getHost());
                if (split.length == 1) {
                    return new ParsedUri("", split[0], "");
                } else if (split.length == 2) {
                    return new ParsedUri("", split[0], split[1]);
                } else if(!TextUtils.isEmpty(uri.getHost()) && split.length > 2){
                    String project = split[0];
                    String module = split[1];
                    // The group and host lengths plus their two slashes mark where the path
                    // begins, so further slashes stay inside the path.
                    String path = temp.substring(split[0].length() + split[1].length() + 2);

                    Log.d("RouteDebug", "project = " + split[1] + ",module = " + path);
                    return new ParsedUri(project, module, path);
                }
            }

            // Reached when // does not follow the scheme index, or three or more pieces appear
            // while Uri finds no host; every part is then empty.
            return new ParsedUri("", "", "");
        }

        String getGroup() {
            return group;
        }

        String getPath() {
            return path;
        }

        String getHost() {
            return host;
        }
    }
    private static class PartsRouteUri extends RouteUri {
        private final String scheme;
        private final String host;
        private final String path;
        private final HashMap<String, String> params;


        @Override
        public HashMap<String, String> getParams() {
            return params;
        }

        @Override
        public String getGroup() {
            return null;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public String getHost() {
            return host;
        }

        @Override
        public String getScheme() {
            return scheme;
        }

        private PartsRouteUri(String scheme, String host, String path, HashMap<String, String> params) {
            this.scheme = scheme;
            this.host = host;
            this.path = path;
            // A null map becomes an empty one; a given map is kept by reference, so later changes
            // by the caller show through getParams.
            this.params = params == null ? new HashMap<String, String>() : params;
        }
    }
}
