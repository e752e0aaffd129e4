package http;

import com.qualerel.net.RealRequest;
import com.qualerel.netframe.exception.EncryptException;

import service.RequestParams;

/**
 * 该类最终构建一个内部框架可以直接使用的RealRequest；
 *
 */
public abstract class RequestBuilder {

    /**
     *
     * @param builderParams 请求参数
     * @return
     * @throws EncryptException
     */
    public abstract RealRequest buildRequest(RequestParams builderParams) throws EncryptException;

}
