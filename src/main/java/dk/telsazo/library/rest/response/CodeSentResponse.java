package dk.telsazo.library.rest.response;

import unnamed.hq;

public class CodeSentResponse {
    private static final String logTag = CodeSentResponse.class.getSimpleName();

    @hq(a = "pretoken")
    private String pretoken;
    @hq(a = "codeSent")
    private Boolean codeSent;

    public final String getPretoken() {
        return pretoken;
    }

    /**
     * Boxed Boolean, so it can be null; unboxing it without a check throws NullPointerException.
     */
    public final Boolean getCodeSent() {
        return codeSent;
    }
}
