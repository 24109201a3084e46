/*
 * Handles a reader in one method. A reader of type h is passed to its own o(). For any other
 * reader, a() takes the token in field i, or the value from access$6000 when i is 0. It rewrites
 * the token 13 to 9, 12 to 8 and 14 to 10, and for any other token it throws
 * IllegalStateException. The message for that exception is built from the four strings in z, which
 * the static initializer fills before any call.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

final class b extends u
{
    /**
     * Filled in index order 0 to 3 by the static initializer; a() uses them in the order 2, 0, 1,
     * 3.
     */
    private static final String[] z;

    @Override
    public final void a(final a reader) {
        // Readers of type h are handled entirely by o(), and field i is not touched.
        if (reader instanceof h) {
            ((h)reader).o();
            return;
        }
        final int token = reader.i;
        // When i is 0, the token comes from access$6000 instead.
        final int resolved = (token == 0) ? a.access$6000(reader) : token;
        // Only these three tokens are rewritten; every other value falls through to the exception.
        if (resolved == 13) {
            reader.i = 9;
            return;
        }
        if (resolved == 12) {
            reader.i = 8;
            return;
        }
        if (resolved == 14) {
            reader.i = 10;
            return;
        }
        // Alternates the parts of z with four values taken from the reader.
        throw new IllegalStateException(b.z[2] + reader.f() + b.z[0] + a.access$6400(reader) + b.z[1] + reader.u() + b.z[3] + reader.q());
    }

    // decodes the message fragments used above
    static {
        // A small state machine fills the slots in turn: state -1 stores index 0, then states 0, 1
        // and 2 store indices 1, 2 and 3.
        String[] strings = new String[4];
        String encoded = "";
        int state = -1;
        String[] result = strings;
        int index = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int checkDone;
            if (length <= 1) {
                pos = 0;
                checkDone = 0;
            }
            else {
                pos = 0;
                checkDone = 1;
            }
            while (true) {
                if (checkDone == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // Each character is XORed with one of five fixed keys chosen by its
                        // position modulo 5.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 27;
                                break;
                            case 1:
                                key = 32;
                                break;
                            case 2:
                                key = 76;
                                break;
                            case 3:
                                key = 35;
                                break;
                            default:
                                key = 44;
                                break;
                        }
                        buffer[pos] = (char)(key ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    checkDone = 1;
                    continue;
                }
                // Once every character is processed, the result is interned and stored in the
                // current slot.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            strings[index] = value;
                            encoded = "";
                            index = 2;
                            strings = result;
                            state = 1;
                            continue outer;
                        case 1:
                            strings[index] = value;
                            index = 3;
                            strings = result;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            strings[index] = value;
                            // z is assigned only after the fourth slot is filled, which ends the
                            // outer loop.
                            z = result;
                            break outer;
                        default:
                            strings[index] = value;
                            encoded = "";
                            index = 1;
                            strings = result;
                            state = 0;
                            continue outer;
                    }
                }
                checkDone = 0;
            }
        }
    }
}
