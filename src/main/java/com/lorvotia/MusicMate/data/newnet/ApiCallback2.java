package com.lorvotia.MusicMate.data.newnet;

/** The same subscriber as ApiCallback, under the name most screens use. */
public abstract class ApiCallback2<T> extends ApiCallback<T> {
}
