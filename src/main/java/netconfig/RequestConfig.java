package netconfig;

import com.qualerel.net.RealHeaders;

/** Where a request goes and with which headers. */
public interface RequestConfig {
    String getUrl();

    RealHeaders getHeaders();
}
