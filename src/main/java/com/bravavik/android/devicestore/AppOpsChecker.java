/*
 * Asks the platform's app-ops service whether an operation code is allowed for this app's package
 * and the current calling uid. The check calls the non-throwing check method through reflection,
 * so any lookup or invocation failure turns into a plain false. The integer constants are
 * candidate op arguments. The two convenience methods fix the op at 24 and 11.
 */
package com.bravavik.android.devicestore;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import java.lang.reflect.Method;

public class AppOpsChecker {

    /**
     * Calls AppOpsManager.checkOpNoThrow by reflection; true only when the op is allowed.
     */
    public static boolean checkOp(Context context, int op) {
        // Outside an incoming binder transaction, Binder.getCallingUid returns this process's own
        // uid, so the check then pairs the app's uid with its own package name.
        String packageName = context.getPackageName();

        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

        String method = "checkOpNoThrow";

        Class[] paramTypes;
        Object[] params;

        // The types must match the (int op, int uid, String package) signature exactly. Otherwise
        // getDeclaredMethod throws NoSuchMethodException, which the catch below turns into false.
        paramTypes = new Class[]{
                int.class,
                int.class,
                String.class
        };

        // Autoboxing wraps op and the uid as Integer objects, and reflection unboxes them to fit
        // the int parameters.
        params = new Object[]{
                op,
                Binder.getCallingUid(),
                packageName
        };

        try {
            Method m = manager.getClass().getDeclaredMethod(method, paramTypes);

            Integer result = (Integer) m.invoke(manager, params);
            // Only MODE_ALLOWED (0) passes. For example, MODE_IGNORED (1) fails the comparison, so
            // any mode other than allowed also returns false.
            if (result != null && result == AppOpsManager.MODE_ALLOWED)
                return true;
        } catch (Exception e) {
            // Errors are only logged, then control falls through to false. This includes
            // reflection errors, security errors, and a null manager.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Each OP_CODE_n constant equals n, and OP_CODE__1 equals -1. They are declared out of numeric
     * order, with 12 to 24 and 46 to 50 placed after the -1 entry.
     */
    public static final int OP_CODE_0 = 0;

    public static final int OP_CODE_1 = 1;

    public static final int OP_CODE_2 = 2;

    public static final int OP_CODE_3 = 3;

    public static final int OP_CODE_4 = 4;

    public static final int OP_CODE_5 = 5;

    public static final int OP_CODE_6 = 6;

    public static final int OP_CODE_7 = 7;

    public static final int OP_CODE_8 = 8;

    public static final int OP_CODE_9 = 9;

    public static final int OP_CODE_10 = 10;

    public static final int OP_CODE_11 = 11;

    public static final int OP_CODE_25 = 25;

    public static final int OP_CODE_26 = 26;

    public static final int OP_CODE_27 = 27;

    public static final int OP_CODE_28 = 28;

    public static final int OP_CODE_29 = 29;

    public static final int OP_CODE_30 = 30;

    public static final int OP_CODE_31 = 31;

    public static final int OP_CODE_32 = 32;

    public static final int OP_CODE_33 = 33;

    public static final int OP_CODE_34 = 34;

    public static final int OP_CODE_35 = 35;

    public static final int OP_CODE_36 = 36;

    public static final int OP_CODE_37 = 37;

    public static final int OP_CODE_38 = 38;

    public static final int OP_CODE_39 = 39;

    public static final int OP_CODE_40 = 40;

    public static final int OP_CODE_41 = 41;

    public static final int OP_CODE_42 = 42;

    public static final int OP_CODE_43 = 43;

    public static final int OP_CODE_44 = 44;

    public static final int OP_CODE_45 = 45;

    public static final int OP_CODE_51 = 51;

    public static final int OP_CODE_52 = 52;

    public static final int OP_CODE_53 = 53;

    public static final int OP_CODE_54 = 54;

    public static final int OP_CODE_55 = 55;

    public static final int OP_CODE_56 = 56;

    public static final int OP_CODE_57 = 57;

    public static final int OP_CODE_58 = 58;

    public static final int OP_CODE_59 = 59;

    public static final int OP_CODE_60 = 60;

    public static final int OP_CODE_61 = 61;

    public static final int OP_CODE__1 = -1;

    public static final int OP_CODE_12 = 12;

    public static final int OP_CODE_13 = 13;

    public static final int OP_CODE_14 = 14;

    public static final int OP_CODE_15 = 15;

    public static final int OP_CODE_16 = 16;

    public static final int OP_CODE_17 = 17;

    public static final int OP_CODE_18 = 18;

    public static final int OP_CODE_19 = 19;

    public static final int OP_CODE_20 = 20;

    public static final int OP_CODE_21 = 21;

    public static final int OP_CODE_22 = 22;

    public static final int OP_CODE_23 = 23;

    public static final int OP_CODE_24 = 24;

    public static final int OP_CODE_46 = 46;

    public static final int OP_CODE_47 = 47;

    public static final int OP_CODE_48 = 48;

    public static final int OP_CODE_49 = 49;

    public static final int OP_CODE_50 = 50;

    /**
     * Same result as checkOp(context, 24).
     */
    public static boolean isOp24Allowed(Context context) {

        return checkOp(context, 24);
    }

    /**
     * Same result as checkOp(context, 11).
     */
    public static boolean isOp11Allowed(Context context) {

        return checkOp(context, 11);
    }

}
