package com.qualerel.car.im.network;

import service.RequestCallback;

import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;

public class NetworkController {

    private NetworkController() {
    }

    public static NetworkController getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static final NetworkController instance = new NetworkController();
    }

    public interface BeanCallBack<T> {
        void onSuccess(T data);

        void onError(int status, String errMsg);
    }

    /**
     * 拿签名
     *
     * @param beanCallBack 回调
     * @param request      参数
     */
    public void getSign(final BeanCallBack<GetSignResponse> beanCallBack, GetSignRequest request) {
        HttpApiExt.request(RequestParameter.GET_SIGN, request, GetSignResponse.class, new RequestCallback() {
            @Override
            public void onCanceled(CancelInfo cancelInfo) {

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                beanCallBack.onError(errorInfo.getCode(), errorInfo.getMessage());
            }

            @Override
            public void onSuccess(JsonResponse result) {
                if (result.getStatus() == HttpConstants.REQUEST_STATUS.SUCCESS) {
                    beanCallBack.onSuccess((GetSignResponse) result.getBody());
                } else {
                    beanCallBack.onError(result.getStatus(), result.getMessage());
                }
            }
        });
    }


    /**
     * 获取IM订单详情
     *
     * @param beanCallBack 回调
     * @param request      参数
     */
    public void getImOrderDetail(final BeanCallBack<GetImOrderDetailResponse> beanCallBack, GetImOrderDetailRequest request) {
        HttpApiExt.request(RequestParameter.GetImOrderDetail, request, GetImOrderDetailResponse.class, new RequestCallback() {
            @Override
            public void onCanceled(CancelInfo cancelInfo) {

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                beanCallBack.onError(errorInfo.getCode(), errorInfo.getMessage());
            }

            @Override
            public void onSuccess(JsonResponse result) {
                if (result.getStatus() == HttpConstants.REQUEST_STATUS.SUCCESS) {
                    beanCallBack.onSuccess((GetImOrderDetailResponse) result.getBody());
                } else {
                    beanCallBack.onError(result.getStatus(), result.getMessage());
                }
            }
        });
    }

    /**
     * 按订单号获取IM订单详情
     *
     * @param beanCallBack 回调
     * @param request      参数
     */
    public void getImOrderDetailWithOrderId(final BeanCallBack<GetImOrderDetailResponse> beanCallBack, GetImOrderDetailWithOrderIdRequest request) {
        HttpApiExt.request(RequestParameter.getImOrderDetailWithOrderId, request, GetImOrderDetailResponse.class, new RequestCallback() {
            @Override
            public void onCanceled(CancelInfo cancelInfo) {

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                beanCallBack.onError(errorInfo.getCode(), errorInfo.getMessage());
            }

            @Override
            public void onSuccess(JsonResponse result) {
                if (result.getStatus() == HttpConstants.REQUEST_STATUS.SUCCESS) {
                    beanCallBack.onSuccess((GetImOrderDetailResponse) result.getBody());
                } else {
                    beanCallBack.onError(result.getStatus(), result.getMessage());
                }
            }
        });
    }

    /**
     * 获取IM常用回复语
     *
     * @param beanCallBack 回调
     */
    public void fetchShortcut(final BeanCallBack<ShortcutResponseBody> beanCallBack, ShortcutRequestBody baseRequest) {
        HttpApiExt.request(RequestParameter.FETCH_SHORTCUT, baseRequest, ShortcutResponseBody.class, new RequestCallback() {
            @Override
            public void onSuccess(JsonResponse result) {
                if (result.getStatus() == HttpConstants.REQUEST_STATUS.SUCCESS) {
                    beanCallBack.onSuccess((ShortcutResponseBody) result.getBody());
                } else {
                    beanCallBack.onError(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                beanCallBack.onError(errorInfo.getCode(), errorInfo.getMessage());
            }

            @Override
            public void onCanceled(CancelInfo cancelInfo) {
            }
        });
    }

    public void readImAllMsg(ReadImAllMsgRequest readImAllMsgRequest, final BeanCallBack<ReadImAllMsgResponse> beanCallBack) {
        HttpApiExt.request(RequestParameter.readImAllMsg, readImAllMsgRequest, ReadImAllMsgResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(JsonResponse result) {
                if (result.getStatus() == HttpConstants.REQUEST_STATUS.SUCCESS) {
                    beanCallBack.onSuccess((ReadImAllMsgResponse) result.getBody());
                } else {
                    beanCallBack.onError(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                beanCallBack.onError(errorInfo.getCode(), errorInfo.getMessage());
            }

            @Override
            public void onCanceled(CancelInfo cancelInfo) {
            }
        });
    }

    public void getPhoneSwitcher(PhoneSwitcherRequest phoneSwitcherRequest, final BeanCallBack<PhoneSwitcherResponse> beanCallBack) {
        HttpApiExt.request(RequestParameter.getPhoneSwitcher, phoneSwitcherRequest, PhoneSwitcherResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(JsonResponse result) {
                if (result.getStatus() == HttpConstants.REQUEST_STATUS.SUCCESS) {
                    beanCallBack.onSuccess((PhoneSwitcherResponse) result.getBody());
                } else {
                    beanCallBack.onError(result.getStatus(), result.getMessage());
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                beanCallBack.onError(errorInfo.getCode(), errorInfo.getMessage());
            }

            @Override
            public void onCanceled(CancelInfo cancelInfo) {
            }
        });
    }

}
