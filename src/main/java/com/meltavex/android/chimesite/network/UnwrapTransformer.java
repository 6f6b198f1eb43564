/*
 * Builds on OptionalTransformer to emit the bare data value for a Single or Observable of
 * ApiResult. Callers get T directly, and server errors still arrive as APIException.
 */
package com.meltavex.android.chimesite.network;

import com.google.common.base.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

public class UnwrapTransformer<T> implements SingleTransformer<ApiResult<T>, T>, ObservableTransformer<ApiResult<T>, T> {
  @Override
  public ObservableSource<T> apply(Observable<ApiResult<T>> upstream) {
    return upstream
        .compose(new OptionalTransformer<T>())
        .map(new Function<Optional<T>, T>() {
          @Override
          public T apply(Optional<T> tOptional) {
            // Guava's get throws IllegalStateException when data was null, and that error is not
            // passed through ErrorConverter.
            return tOptional.get();
          }
        });
  }

  @Override
  public SingleSource<T> apply(Single<ApiResult<T>> upstream) {
    return upstream
        .compose(new OptionalTransformer<T>())
        .map(new Function<Optional<T>, T>() {
          @Override
          public T apply(Optional<T> tOptional) {
            return tOptional.get();
          }
        });
  }
}
