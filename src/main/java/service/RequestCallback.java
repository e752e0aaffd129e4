package service;

import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;

/** The outcome of an asynchronous gateway request, delivered on the main thread. */
public interface RequestCallback {
    void onSuccess(JsonResponse jsonResponse);

    void onError(ErrorInfo err);

    void onCanceled(CancelInfo cancelInfo);
}
