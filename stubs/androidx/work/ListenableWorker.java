// Stands in for androidx.work.ListenableWorker and its obfuscated nested a (Result) and a.b
// (Result.Retry: the work should be retried later).
package androidx.work;

public abstract class ListenableWorker {

    public abstract static class a_2 {

        public static final class b_2 extends a_2 {
        }
    }
}
