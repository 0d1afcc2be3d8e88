// Stand-in for androidx.work's OneTimeWorkRequest.Builder (work-runtime is an AAR, not served).
package work;

import androidx.work.ListenableWorker;

public final class OneTimeWorkRequestBuilder extends requests.WorkRequestBuilder {
    public OneTimeWorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
        super(workerClass);
    }

    @Override
    public OneTimeWorkRequest build() {
        return new OneTimeWorkRequest(workerClass, initialDelayMillis, constraints, tags);
    }
}
