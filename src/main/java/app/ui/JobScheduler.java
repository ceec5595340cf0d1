package app.ui;

import com.lanvedor.jobqueue.JobManager;

/**
 * Holds the app's one JobManager, through which the protocol's background jobs are added.
 */
public class JobScheduler {
    public static volatile JobScheduler instance;

    public final JobManager jobManager;

    public JobScheduler(JobManager jobManager) {
        this.jobManager = jobManager;
    }

    public static JobScheduler getInstance() {
        if (instance == null) {
            synchronized (JobScheduler.class) {
                if (instance == null) {
                    instance = new JobScheduler(new JobManager());
                }
            }
        }
        return instance;
    }
}
