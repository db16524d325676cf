// Stand-in for the Leanplum UI editor's missing parts (com.leanplum.uieditor, not served; only some classes are in the tree):
// a view property that the editor reads and sets through the view's getter and setter.
package com.leanplum.uieditor.internal;

import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

abstract class LeanplumProperty {
    private final String name;
    private final String getterMethodName;
    private final String setterMethodName;
    private final List<Class<?>> setterMethodArgs;

    LeanplumProperty(String name, String getterMethodName, String setterMethodName, List<Class<?>> setterMethodArgs) {
        this.name = name;
        this.getterMethodName = getterMethodName;
        this.setterMethodName = setterMethodName;
        this.setterMethodArgs = setterMethodArgs == null ? new ArrayList<Class<?>>() : setterMethodArgs;
    }

    public String getName() {
        return name;
    }

    public String getSetterMethodName() {
        return setterMethodName;
    }

    public List<Class<?>> getSetterMethodArgs() {
        return setterMethodArgs;
    }

    public Object getPropertyValue(Object view) {
        if (getterMethodName == null || view == null) return null;
        try {
            Method getter = view.getClass().getMethod(getterMethodName);
            return getter.invoke(view);
        } catch (Exception e) {
            return null;
        }
    }

    public Object getPropertyValueServer(Object view) {
        return getPropertyValue(view);
    }

    public abstract void setPropertyValue(Object view, Object value);

    public boolean isValueInViewEquivalent(View view, Object value) {
        Object current = getPropertyValue(view);
        return current == null ? value == null : current.equals(value);
    }
}
