package androidx.camera.core.internal;

import io.reactivex.functions.Consumer;

/** The app's merged lambda (not a library class): A is the global RxJava error handler, which logs the error. */
public final class a_2 implements Consumer<Throwable> {
    public static final a_2 A = new a_2();

    @Override
    public void accept(Throwable error) {
        helper.ErrorReporter.report(error);
    }
}
