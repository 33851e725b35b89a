/*
 * Calls a method chosen by name and parameter types on an object through reflection, lifting
 * access checks for the call, and reports whether every step finished without throwing.
 */
package com.tencent.turingcam;

import com.tencent.could.component.common.eventreport.utils.EventReportUtils;

import java.lang.reflect.Method;

public class ReflectInvoker {
    /**
     * Both names are decoded once, when the class is initialized.
     */
    public static final String decodedKey = EventReportUtils.decode("");
    public static final String reflectMethodName = EventReportUtils.decode("");

    // Looks the method up through a reflective call on Class and invokes it with access checks lifted
    public static boolean invokeNonPublic(Object obj, String str, Class[] clsArr, Object[] objArr) {
        try {
            // The helper is taken from Class with parameter types String and Class[] and called on
            // obj's class, so str and clsArr select the target method.
            Method declaredMethod = Class.class.getDeclaredMethod(reflectMethodName, new Class[]{String.class, Class[].class});
            Object invoke = declaredMethod.invoke(obj.getClass(), new Object[]{str, clsArr});
            // When the lookup returns null nothing is invoked, yet the result is still true; only
            // a thrown Throwable gives false.
            if (invoke != null) {
                Method method = (Method) invoke;
                method.setAccessible(true);
                method.invoke(obj, objArr);
                // Accessibility is turned back off after a call that returns normally.
                method.setAccessible(false);
            }
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }
}
