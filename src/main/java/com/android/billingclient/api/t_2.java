package com.android.billingclient.api;

/** The app's helper bag (not the billing library). */
public final class t_2 {
    /** Fills each %s of the template with the next argument; extra arguments are appended in brackets. */
    public static String X(String template, Object... args) {
        StringBuilder out = new StringBuilder();
        int start = 0;
        int i = 0;
        for (int at; i < args.length && (at = template.indexOf("%s", start)) >= 0; i++, start = at + 2) {
            out.append(template, start, at).append(args[i]);
        }
        out.append(template.substring(start));
        if (i < args.length) {
            out.append(" [").append(args[i++]);
            while (i < args.length) {
                out.append(", ").append(args[i++]);
            }
            out.append(']');
        }
        return out.toString();
    }
}
