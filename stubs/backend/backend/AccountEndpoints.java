/*
 * Backend stand-in: the endpoints of the app's account screens (SMS codes, login by code or
 * password, register check, approved items, start taking orders, logout, invite codes).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class AccountEndpoints {
    /** The key and IV the app encrypts the password and reads the id card with (util2.DesUtil). */
    static final String DES_KEY = "<DES_KEY>";
    private static final byte[] DES_IV = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    static void register(BackendServer server) {
        // A new 6-digit code per request; the "SMS" is this line on stdout.
        server.gateway("carsaasmobile/smsvalidate/productvalidatecode", call -> {
            String mobile = mobile(call);
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            call.server.state.map("smsCodes").addProperty(mobile, code);
            System.out.println("[SMS to " + mobile + "] 验证码 " + code + "，请勿泄露");
            return true;
        });
        server.gateway("carsaasmobile/smsvalidate/checkvalidatecode", call -> {
            String mobile = mobile(call);
            JsonObject driver = call.server.state.find("drivers", "driverTel", mobile);
            useCode(call, mobile);
            if (driver == null) {
                throw new BackendServer.Failure(1005, "该手机号未注册，请先注册");
            }
            return session(driver);
        });
        server.gateway("carsaasmobile/driveraccount/login", call -> {
            JsonObject driver = call.server.state.find("drivers", "driverTel", call.str("userName"));
            if (driver == null || !driver.get("password").getAsString().equals(desDecrypt(call.str("password")))) {
                throw new BackendServer.Failure(1006, "账号或密码错误");
            }
            return session(driver);
        });
        server.gateway("carsaasmobile/smsvalidate/driverRegisterCheck", call -> {
            String mobile = mobile(call);
            useCode(call, mobile);
            if (call.server.state.find("drivers", "driverTel", mobile) != null) {
                throw new BackendServer.Failure(1007, "该手机号已注册，请直接登录");
            }
            String invite = call.str("vCode");
            if (!invite.isEmpty() && call.server.state.find("suppliers", "inviteCode", invite) == null) {
                throw new BackendServer.Failure(2035, "邀请码错误，请重新输入");
            }
            return true;
        });
        // The approved items: each review item whose driver field is 1 (approved).
        server.gateway("carsaasmobile/driveraccount/getReviewSuccessList", call -> {
            JsonObject driver = call.driver();
            JsonArray items = new JsonArray();
            for (JsonElement e : call.server.state.list("reviewItems")) {
                JsonObject item = e.getAsJsonObject();
                if (driver.get(item.get("field").getAsString()).getAsInt() == 1) {
                    JsonObject shown = new JsonObject();
                    shown.add("mainTitle", item.get("mainTitle"));
                    items.add(shown);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("reviewSuccessInfoList", items);
            return reply;
        });
        server.gateway("carsaasmobile/driveraccount/startTakingOrder", call -> {
            JsonObject driver = call.driver();
            requireInviteCode(driver);
            driver.addProperty("isFirstStartTakingOrder", false);
            return new JsonObject();
        });
        // Ends the session of the token given; a session already gone is no error.
        server.gateway("carsaasmobile/driveraccount/loginout", call -> {
            JsonObject driver = call.server.state.driverByToken(call.str("securityToken"));
            if (driver != null) {
                driver.addProperty("token", "");
            }
            return true;
        });
        server.gateway("carsaasmobile/driveraccount/checkInviteCode", call -> {
            JsonObject driver = call.driver();
            JsonObject info = new JsonObject();
            info.addProperty("needAlert", needsInviteCode(driver) ? 1 : 0);
            info.add("noSvcodeSwitcher", call.server.state.map("invite").get("noCodeAllowed"));
            return info;
        });
        server.gateway("carsaasmobile/driveraccount/enterInviteCode", call -> {
            JsonObject driver = call.driver();
            JsonElement none = call.body.get("noVcode");
            if (none == null || !none.getAsBoolean()) {
                JsonObject supplier = call.server.state.find("suppliers", "inviteCode", call.str("enterVcode"));
                if (supplier == null) {
                    throw new BackendServer.Failure(2035, "邀请码错误，请重新输入");
                }
                driver.add("vCode", supplier.get("supplierCd"));
            }
            driver.addProperty("needInviteCode", false);
            JsonObject info = new JsonObject();
            info.add("supplierCd", driver.get("vCode"));
            return info;
        });
    }

    /** Code 2200 while the driver has not entered an invite code (or said there is none). */
    static void requireInviteCode(JsonObject driver) throws BackendServer.Failure {
        if (needsInviteCode(driver)) {
            throw new BackendServer.Failure(2200, "请先填写邀请码");
        }
    }

    private static boolean needsInviteCode(JsonObject driver) {
        return driver.has("needInviteCode") && driver.get("needInviteCode").getAsBoolean();
    }

    private static String mobile(BackendServer.Call call) throws BackendServer.Failure {
        String mobile = call.str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new BackendServer.Failure(1001, "请输入正确的手机号");
        }
        return mobile;
    }

    /** The last code sent to the mobile must match; it can be used once. */
    private static void useCode(BackendServer.Call call, String mobile) throws BackendServer.Failure {
        JsonObject codes = call.server.state.map("smsCodes");
        JsonElement sent = codes.get(mobile);
        if (sent == null || !sent.getAsString().equals(call.str("validateCode"))) {
            throw new BackendServer.Failure(1002, "验证码错误或已失效");
        }
        codes.remove(mobile);
    }

    /** A new token on the driver record, and the driver's login info (the app's UserInfo). */
    private static JsonObject session(JsonObject driver) {
        String token = UUID.randomUUID().toString().replace("-", "");
        driver.addProperty("token", token);
        JsonObject info = new JsonObject();
        info.addProperty("securityToken", token);
        info.addProperty("driverId", driver.get("driverId").getAsLong());
        info.add("driverName", driver.get("driverName"));
        info.add("driverTel", driver.get("driverTel"));
        info.add("userName", driver.get("driverTel"));
        info.add("supplierCd", driver.get("vCode"));
        info.add("vcode", driver.get("vCode"));
        info.add("status", driver.get("status"));
        info.add("vehicleStatus", driver.get("vehicleStatus"));
        info.add("vehicleNo", driver.get("vehicleNo"));
        info.add("isFirstStartTakingOrder", driver.get("isFirstStartTakingOrder"));
        return info;
    }

    static String desDecrypt(String text) {
        try {
            return new String(des(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception notEncrypted) {
            return null;
        }
    }

    /** The text as the app stores and reads it (the id card): DES as util2.DesUtil, Base64. */
    static String desEncrypt(String text) {
        try {
            return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher des(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(DES_IV));
        return cipher;
    }
}
