package com.jalvolia.zoom.sdk;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

final class ErrorReporter {
    private static int counter = 1;
    private static int lastValue;
    private static char[] encodedChars = {};

    ErrorReporter() {
    }

    private static java.lang.reflect.Method findReportMethod() {
        int i = counter + 5;
        lastValue = i % 128;
        boolean z = false;
        Method method;
        try {
            if ((i % 2 != 0 ? '3' : 'I') != '3') {
                method = Class.forName(decodeString(new int[]{}, "", true).intern()).getMethod(decodeString(new int[]{}, "", false).intern(), Throwable.class);
            } else {
                Class<?> cls = Class.forName(decodeString(new int[]{}, "", false).intern());
                String methodName = decodeString(new int[]{}, "", false).intern();
                Class<?>[] clsArr = new Class[0];
                clsArr[0] = Throwable.class;
                method = cls.getMethod(methodName, clsArr);
            }
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        }
        int i2 = counter + 39;
        lastValue = i2 % 128;
        if (i2 % 2 != 0) {
            z = true;
        }
        if (!z) {
            return method;
        }
        Object obj = null;
        obj.hashCode();
        return method;
    }

    static void reportThrowable(Throwable th) {
        Method findReportMethod;
        int i = lastValue + 41;
        counter = i % 128;
        boolean z = false;
        String str = SessionManager.packageName;
        if (str != null && str.startsWith(decodeString(new int[]{}, "", false).intern())) {
            int i2 = counter + 77;
            lastValue = i2 % 128;
            z = true;
        }
        if (z) {
            int i3 = counter + 63;
            lastValue = i3 % 128;
            if ((i3 % 2 != 0 ? '3' : '\'') != '\'') {
                findReportMethod = findReportMethod();
                Object obj2 = null;
                obj2.hashCode();
            } else {
                findReportMethod = findReportMethod();
            }
            if ((findReportMethod != null ? '0' : 30) != 30) {
                try {
                    findReportMethod.invoke(null, th);
                } catch (Exception e) {
                    // Reporting failures are ignored.
                }
            }
        }
        decodeString(new int[]{}, "", false).intern();
        android.util.Log.getStackTraceString(th);
    }

    // Rebuilds a string from a slice of encodedChars: bit unpacking, rotation, optional reversal and offset.
    private static String decodeString(int[] iArr, String str, boolean z) {
        byte[] bArr;
        if (str != null) {
            int i = lastValue + 65;
            counter = i % 128;
            try {
                if ((i % 2 == 0 ? 'H' : '*') != '*') {
                    str.getBytes("");
                    Object[] objArr = null;
                    objArr.hashCode();
                }
                bArr = str.getBytes("");
            } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
            }
        } else {
            bArr = null;
        }
        int i = iArr[0];
        int i2 = iArr[1];
        int i3 = iArr[2];
        int i4 = iArr[3];
        char[] cArr = encodedChars;
        char[] cArr2 = new char[i2];
        System.arraycopy(cArr, i, cArr2, 0, i2);
        if ((bArr != null ? 'R' : '\b') != '\b') {
            int i5 = counter + 23;
            lastValue = i5 % 128;
            char c = i5 % 2 != 0 ? '\u0001' : '\0';
            char[] cArr3 = new char[i2];
            for (int i6 = 0; i6 < i2; i6++) {
                int i7 = lastValue + 17;
                counter = i7 % 128;
                if (i7 % 2 != 0 ? bArr[i6] == 1 : bArr[i6] == 0) {
                    cArr3[i6] = (char) ((cArr2[i6] << 1) + 1 - c);
                } else {
                    cArr3[i6] = (char) ((cArr2[i6] << 1) - c);
                }
                c = cArr3[i6];
            }
            cArr2 = cArr3;
        }
        if (i4 > 0) {
            char[] cArr5 = new char[i2];
            int i7 = i2 - i4;
            System.arraycopy(cArr2, 0, cArr5, 0, i2);
            System.arraycopy(cArr5, 0, cArr2, i2 - i4, i4);
            System.arraycopy(cArr5, i4, cArr2, 0, i7);
        }
        if ((z ? '1' : '.') == '1') {
            int i5 = lastValue + 49;
            counter = i5 % 128;
            char[] cArr6 = new char[i2];
            int i8 = 0;
            while (i8 < i2) {
                int i9 = counter + 39;
                lastValue = i9 % 128;
                if (i9 % 2 != 0) {
                    cArr6[i8] = cArr2[i2 + i8];
                    i8 += 121;
                } else {
                    cArr6[i8] = cArr2[(i2 - i8) - 1];
                    i8++;
                }
            }
            cArr2 = cArr6;
        }
        if (i3 > 0) {
            for (int i10 = 0; i10 < i2; i10++) {
                cArr2[i10] = (char) (cArr2[i10] - iArr[2]);
            }
        }
        return new String(cArr2);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
