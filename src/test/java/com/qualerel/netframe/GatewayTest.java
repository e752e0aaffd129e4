package com.qualerel.netframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.mivazo.home.entity.home.AppVersionInfo;
import com.mivazo.home.framework.request.MineInfoRequest;
import com.mivazo.home.framework.request.MineInfoResponse;
import com.mivazo.home.framework.viewmodel.MineInfoViewModel;
import com.mivazo.home.network.reqbody.VersionCheckReqBody;
import com.obterix.cardriver.entity.DriverInfo;
import com.obterix.cardriver.network.NetworkController;
import com.qualerel.netframe.chain.ChainContext;
import com.qualerel.netframe.entity.ClientInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prefs.SpHelper;
import state.Result2;
import testsupport.BackendTest;
import testsupport.Routes;

/** Gateway requests go out encrypted to the backend stand-in and come back parsed and checked. */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest extends BackendTest {

    static class Outcome<T> implements NetworkController.ResultCallback<T> {
        T data;
        Integer errorCode;

        @Override
        public void onSuccess(T value) {
            data = value;
        }

        @Override
        public void onError(int code, String message) {
            errorCode = code;
        }
    }

    @Before
    public void connect() {
        agreePrivacy();
    }

    @Test
    public void versionCheckComesBackParsed() throws Exception {
        Outcome<AppVersionInfo> outcome = new Outcome<>();
        NetworkController.Companion.getInstance().checkVersion(new VersionCheckReqBody("2.5.6", 2560), outcome);
        waitFor(() -> outcome.data != null);
        assertEquals(Integer.valueOf(2560), outcome.data.getOnlineVersionCode());
        assertTrue(outcome.data.getDownloadUrl().startsWith(backend.baseUrl() + "/download/"));
        assertEquals("carsaasmobile/appVersion/check", backend.requests().get(0));
    }

    @Test
    public void viewModelRequestCarriesTheSessionAndParsesTheData() throws Exception {
        logIn("10001");
        MineInfoViewModel model = new MineInfoViewModel();
        LiveData<Result2<MineInfoResponse>> result = model.getMineInfoResponseLiveData();
        result.observeForever(value -> { });
        model.setMineInfoRequest(new MineInfoRequest());
        waitFor(() -> result.getValue() instanceof Result2.Success);
        MineInfoResponse info = ((Result2.Success<MineInfoResponse>) result.getValue()).getValue();
        assertEquals("张师傅", info.name);
        assertEquals("苏州市", info.departurePlace.cityName);
    }

    @Test
    public void aServerThatCannotReadTheRequestAnswersAnError() throws Exception {
        ChainContext.setClientInfo(new ClientInfo(), java.util.Base64.getEncoder().encodeToString(
                java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded()));
        try {
            Outcome<AppVersionInfo> outcome = new Outcome<>();
            NetworkController.Companion.getInstance().checkVersion(new VersionCheckReqBody("2.5.6", 2560), outcome);
            waitFor(() -> outcome.errorCode != null);
            assertEquals(Integer.valueOf(500), outcome.errorCode);
        } finally {
            ChainContext.setClientInfo(new ClientInfo(), backend.publicKey());
        }
    }

    @Test
    public void loginExpiredOpensTheLogoutRoute() throws Exception {
        Routes.record();
        SpHelper.getInstance().putString("driver_id", "99999");
        Outcome<DriverInfo> outcome = new Outcome<>();
        NetworkController.Companion.getInstance().getDriverInfo(outcome);
        waitFor(() -> Routes.names().contains("account.logout"));
        assertEquals(null, outcome.errorCode);
    }

    @Test
    public void aTamperedResponseFailsTheSignatureCheck() throws Exception {
        backend.tamperReplies = true;
        Outcome<AppVersionInfo> outcome = new Outcome<>();
        NetworkController.Companion.getInstance().checkVersion(new VersionCheckReqBody("2.5.6", 2560), outcome);
        waitFor(() -> outcome.errorCode != null);
        assertEquals(Integer.valueOf(-41), outcome.errorCode);
    }
}
