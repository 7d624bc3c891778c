package zensator.com.cebulaapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Generated constant holding the app's C2D_MESSAGE permission name.
     */
    public static final class permission {
        public static final String C2D_MESSAGE= "com.zensator.WarsawComicCon.permission.C2D_MESSAGE";
    }
}
