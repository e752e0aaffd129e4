package provider;

import com.qualerel.net.RealHeaders;

/** The headers of a request to an action. */
public interface HeaderProvider {
    RealHeaders getHeaders(String action);
}
