package renneno.cl.codelpa;

/**
 * Static level configuration class to know if it is verbose or not.
 *
 * In practice, when Verbose is TRUE. more details will be shown in the logcat.
 */
public final class Verbose {

    /**
     * A compile-time constant, so code guarded by it is dropped when it is false.
     */
    public static final boolean VERBOSE = false;

    private Verbose() {
    }
}
