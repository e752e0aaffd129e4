/*
 * Builds POST requests whose body uses hybrid encryption: a fresh AES key encrypts the request
 * data, and the RSA public key encrypts that AES key. buildRequest drives the flow. It optionally
 * merges client info into the body, calls the two cipher helpers and posts a JSON object holding
 * both encoded results under data and key. A failure in either cipher surfaces as an
 * EncryptException with its own code.
 */
package app.net;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealRequestBody;
import com.qualerel.netframe.entity.ClientInfo;
import com.qualerel.netframe.exception.EncryptException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import service.RequestParams;

import http.RequestBuilder;

import net.JsonTypeAdapter;

import codec.Base64Codec;

import json.JsonParser;

class EncryptedRequestFactory extends RequestBuilder {
  private String publicKey;
  private ClientInfo clientInfo;

  public EncryptedRequestFactory(ClientInfo clientInfo, String publicKey) {
    this.clientInfo = clientInfo;
    this.publicKey = publicKey;
  }


  /**
   * Parses a JSON object string into a map with Gson, letting the custom type adapter shape the
   * values; the input must be a JSON object, not an array or primitive.
   */
  public static Map<String, Object> parseJsonMap(String words) {
    return new GsonBuilder()
        .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
        }.getType(), new JsonTypeAdapter())
        .create()
        .fromJson(words, new TypeToken<Map<String, Object>>() {
        }.getType());
  }

  private String encryptAes(String key, String param) throws EncryptException {
    try {
      // Key bytes come from the string's default encoding, so the 16 ASCII characters from
      // buildRequest give a 128-bit key; any failure in this method becomes code -60.
      SecretKeySpec sKeySpec = new SecretKeySpec(key.getBytes(), "AES");
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
      cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
      byte[] encrypted = cipher.doFinal(param.getBytes());
      return new String(Base64Codec.encode(encrypted));
    } catch (Exception e) {
      throw new EncryptException(-60);
    }
  }

  private String encryptRsa(String data) throws EncryptException {
    try {
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      // The local key shadows the field, which holds the encoded X.509 public key and is read
      // through this; any failure becomes code -61.
      PublicKey publicKey = keyFactory.generatePublic(
          new X509EncodedKeySpec(Base64Codec.decode(this.publicKey.getBytes())));
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.ENCRYPT_MODE, publicKey);
      byte[] result = cipher.doFinal(data.getBytes());
      return new String(Base64Codec.encode(result));
    } catch (Exception e) {
      throw new EncryptException(-61);
    }
  }

  @Override
  public RealRequest buildRequest(RequestParams params) throws EncryptException {
    // The first 16 characters of a random UUID string, 8 hex digits, a hyphen, 4 hex digits, a
    // hyphen and 2 hex digits, form a new key for each request.
    String key = UUID.randomUUID().toString().substring(0, 16);
    Map<String, Object> requestMap = new HashMap<>();
    if (clientInfo != null) {
      Map<String, Object> body = new HashMap<>();
      String str = JsonParser.getInstance().toJson(params.getBody());
      // An empty or {} body starts from an empty map, so the encrypted data then holds only
      // clientInfo; otherwise the body's fields are kept and any field named clientInfo is
      // replaced.
      if (!TextUtils.isEmpty(str) && !"{}".equals(str)) {
        body = parseJsonMap(str);
      }
      body.put("clientInfo", clientInfo);
      requestMap.put("data", encryptAes(key, JsonParser.getInstance().toJson(body)));
    } else {
      requestMap.put("data", encryptAes(key, JsonParser.getInstance().toJson(params.getBody())));
    }
    // The AES key travels only in RSA-encrypted form, next to the data it encrypted.
    requestMap.put("key", encryptRsa(key));
    return new RealRequest.Builder()
        .url(params.getUrl())
        .headers(params.getHeaders())
        .key(params.getKey())
        .post(RealRequestBody.create("application/json",
            JsonParser.getInstance().toJson(requestMap)))
        .build();
  }
}
