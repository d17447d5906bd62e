package unnamed;

/**
 * Copies array resource ids into constants read by AppVersionHelper.
 */
public final class ArrayIds {

    public static final int supported_mcc_mncs;

    static {
        // Assigned in a static block, so the field is not a compile-time constant and callers read
        // it at run time.
        supported_mcc_mncs = R.array.supported_mcc_mncs;
    }

}
