/*
 * Integer result, state and flag constants for the SDK; implementers use them unqualified, and
 * several names share one value.
 */
package com.pridevio;

public interface ResultCodes {
    /**
     * Interface fields are implicitly public static final, so HTTP_OK is constant without the
     * keyword.
     */
    public int HTTP_OK = 200;

    public final int CODE_100001 = 100001;
    public final int CODE_NEG_10000 = -10000;

    public final int CODE_5 = 5;
    public final int CODE_0 = 0;
    public final int CODE_1 = 1;
    public final int CODE_2 = 2;
    public final int CODE_3 = 3;

    public final int CODE_NEG_200 = -200;
    public final int CODE_NEG_201 = -201;
    public final int CODE_NEG_202 = -202;
    public final int CODE_NEG_203 = -203;
    public final int CODE_NEG_204 = -204;
    public final int CODE_NEG_205 = -205;

    public final int STATE_1 = 1;
    public final int STATE_2 = 2;
    public final int STATE_NEG_1 = -1;
    public final int FLAG_1 = 1;
    public final int FLAG_0 = 0;
}
