// Stand-in for the Moat ad-verification SDK (renamed com.moat; outside service that can't be had):
// a value that may be absent.
package com.moat.analytics.mobile.iwow.util.functional;

public final class Optional<T> {

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        return value;
    }
}
