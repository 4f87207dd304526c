package com.ixbebex.arya3.utils;

import com.auth0.jwt.JWTSigner;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.internal.com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * The envelope of every request and reply: the request's fields travel as a JWT signed with the key
 * shared with the server, beside the key's SHA-256 (which tells the server the key, never giving it);
 * a reply comes back as {"data": JWT signed with the same key}.
 */
public class JwtSecurity {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** The payload's fields as a JWT signed (HS256) with the key. */
    @SuppressWarnings("unchecked")
    public static String encodeJSON(String key, JSONObject payload) {
        try {
            return new JWTSigner(key).sign(MAPPER.readValue(payload.toString(), Map.class));
        } catch (Exception e) {
            throw new IllegalStateException("The request could not be encoded", e);
        }
    }

    /** The key's SHA-256 as lower-case hex. */
    public static String SHA256(String key) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reply's verified fields as JSON text, or null when the reply is not a JWT signed with the shared key. */
    public static String decodeToJSON(String unused, String reply) {
        try {
            String token = new JSONObject(reply).getString("data");
            return MAPPER.writeValueAsString(new JWTVerifier(CommonUtil.encryptionKey).verify(token));
        } catch (Exception e) {
            return null;
        }
    }
}
