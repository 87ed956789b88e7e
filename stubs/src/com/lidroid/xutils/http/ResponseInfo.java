// Stands in for xUtils 2's ResponseInfo (served by no registry); the app reads nothing from it.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
}
