// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** Codes "emailed" to prove a mailbox: the server makes them, the app sends one back to verify. */
public class EmailCodes {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static class Code {
        public final String requestId;
        public final String email;
        public final String code;
        public boolean verified;

        Code(String requestId, String email, String code) {
            this.requestId = requestId;
            this.email = email;
            this.code = code;
        }
    }

    private final Map<String, Code> byRequestId = new LinkedHashMap<>();

    /** Makes and "sends" a new six-digit code for the address. */
    public synchronized Code send(String email) {
        Code code = new Code(UUID.randomUUID().toString(), email.trim(),
                String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000)));
        byRequestId.put(code.requestId, code);
        return code;
    }

    public synchronized Code find(String requestId) {
        return requestId == null ? null : byRequestId.get(requestId);
    }

    /** The codes sent to an address, oldest first (what its mailbox holds). */
    public synchronized List<Code> sentTo(String email) {
        List<Code> codes = new ArrayList<>();
        for (Code c : byRequestId.values()) if (c.email.equalsIgnoreCase(email)) codes.add(c);
        return codes;
    }

    /** Two addresses reach one mailbox when they differ only in case or a "+tag" after the name. */
    public static boolean sameMailbox(String a, String b) {
        return a != null && b != null && mailbox(a).equals(mailbox(b));
    }

    static String mailbox(String email) {
        String e = email.trim().toLowerCase(Locale.ROOT);
        int at = e.indexOf('@');
        if (at < 0) return e;
        String name = e.substring(0, at);
        int plus = name.indexOf('+');
        return (plus < 0 ? name : name.substring(0, plus)) + e.substring(at);
    }
}
