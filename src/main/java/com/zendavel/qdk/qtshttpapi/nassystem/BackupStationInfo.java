/*
 * Tallies backup jobs by outcome for four job kinds, where each job is a map of string fields. A
 * caller stores a list with setJobList and calls a count method. That method walks the list and
 * adds to its kind's replicating, finish, failed or terminated counter, and the caller then reads
 * the totals through the getters. The NAS-to-NAS and rsync counts decide from pidStatus, pidError
 * and bktime_finish, while the RTRR and external-drive counts decide from job_status, job_endtime,
 * job_statistic and job_pid. The count methods never clear a counter, so totals add up over
 * repeated calls until reset through the setters.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupStationInfo {
    /**
     * Package-visible counters. Each count method only adds to its own four, so calling the same
     * method twice on one list doubles them.
     */
    int countNASToNASReplicating = 0;
    int countNASToNASFailed = 0;
    int countNASToNASFinish = 0;
    int countNASToNASTerminated = 0;
    int countRsyncReplicating = 0;
    int countRsyncFailed = 0;
    int countRsyncFinish = 0;
    int countRsyncTerminated = 0;
    int countRTRRReplicating = 0;
    int countRTRRFailed = 0;
    int countRTRRFinish = 0;
    int countRTRRTerminated = 0;
    int countExtDriveReplicating = 0;
    int countExtDriveFailed = 0;
    int countExtDriveFinish = 0;
    int countExtDriveTerminated = 0;
    /**
     * Reused as the loop cursor by every count method, so after a pass it refers to the last job
     * visited, or the job that threw.
     */
    private HashMap<String, Object> job = null;
    /**
     * All four count methods read this one list. Values are cast to String, so a missing key or a
     * non-String value ends the pass early.
     */
    private ArrayList<HashMap<String, Object>> jobList = null;

    /**
     * Counts jobs whose bkRsyncMode is anything but 0, ignoring case. pidStatus 0 with pidError 0
     * is replicating when bktime_finish is 0 and finished otherwise. pidStatus 0 with pidError -48
     * is terminated, and with any other error failed. pidStatus 1 is replicating, and pidStatus 3
     * is failed when pidError is 0 and replicating otherwise; any other pidStatus adds nothing.
     * E.g. pidStatus 0, pidError 0, bktime_finish 5 gives one finish.
     */
    public void countNASToNASJob() {
        try {
            if (jobList != null && jobList.size() > 0) {
                for (int i = 0;i < jobList.size(); i++) {
                    job = new HashMap<String, Object>();
                    job = jobList.get(i);
                    // Read before the mode check, so a job lacking pidStatus only throws if its
                    // mode passes the filter.
                    String pidStatus = (String) job.get("pidStatus");
                    if (!((String) job.get("bkRsyncMode")).equalsIgnoreCase("0")) {
                        if (pidStatus.equalsIgnoreCase("0")) {
                            String pidError = (String) job.get("pidError");
                            if (pidError.equalsIgnoreCase("0")) {
                                if (((String) job.get("bktime_finish")).equalsIgnoreCase("0")) {
                                    countNASToNASReplicating++;
                                } else {
                                    countNASToNASFinish++;
                                }
                            } else {
                                if (pidError.equalsIgnoreCase("-48")) {
                                    countNASToNASTerminated++;
                                } else {
                                    countNASToNASFailed++;
                                }
                            }
                        } else {
                            if (pidStatus.equalsIgnoreCase("1")) {
                                countNASToNASReplicating++;
                            } else {
                                if (pidStatus.equalsIgnoreCase("3")) {
                                    if (((String) job.get("pidError")).equalsIgnoreCase("0")) {
                                        countNASToNASFailed++;
                                    } else {
                                        countNASToNASReplicating++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A missing key yields null and then a NullPointerException, which is caught here. The
            // pass stops at that job, counts already added stay, and the jobs after it are not
            // counted.
            DebugLog.log(e);
        }
    }

    /**
     * Counts jobs whose bkRsyncMode is anything but 1, using the same pidStatus, pidError and
     * bktime_finish decision as countNASToNASJob. A job whose mode is neither 0 nor 1 is therefore
     * counted by both methods.
     */
    public void countRsyncJob() {
        try {
            if (jobList != null && jobList.size() > 0) {
                for (int i = 0;i < jobList.size(); i++) {
                    job = new HashMap<String, Object>();
                    job = jobList.get(i);
                    if (!((String) job.get("bkRsyncMode")).equalsIgnoreCase("1")) {
                        String pidStatus = (String) job.get("pidStatus");
                        if (pidStatus.equalsIgnoreCase("0")) {
                            String pidError = (String) job.get("pidError");
                            if (pidError.equalsIgnoreCase("0")) {
                                if (((String) job.get("bktime_finish")).equalsIgnoreCase("0")) {
                                    countRsyncReplicating++;
                                } else {
                                    countRsyncFinish++;
                                }
                            } else {
                                if (pidError.equalsIgnoreCase("-48")) {
                                    countRsyncTerminated++;
                                } else {
                                    countRsyncFailed++;
                                }
                            }
                        } else {
                            if (pidStatus.equalsIgnoreCase("1")) {
                                countRsyncReplicating++;
                            } else {
                                if (pidStatus.equalsIgnoreCase("3")) {
                                    if (((String) job.get("pidError")).equalsIgnoreCase("0")) {
                                        countRsyncFailed++;
                                    } else {
                                        countRsyncReplicating++;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Same early stop as the other count methods: partial counts are kept and the rest of
            // the list is skipped.
            DebugLog.log(e);
        }
    }

    /**
     * Counts every job, with no mode filter. job_status 0 or 95 is a finish unless its end time is
     * one of the two strings below. Status 1 is replicating only when job_statistic is not 0,
     * status 2 or 3 adds nothing, and -4 is terminated. Any other status is failed only when
     * job_pid is -1. E.g. status 7 with job_pid -1 adds one failed, while status 7 with job_pid 12
     * adds nothing.
     */
    public void countRTRRJob() {
        try {
            if (jobList != null && jobList.size() > 0) {
                for (int i = 0;i < jobList.size(); i++) {
                    job = new HashMap<String, Object>();
                    job = jobList.get(i);
                    String job_status = (String) job.get("job_status");
                    if (job_status.equalsIgnoreCase("0") || job_status.equalsIgnoreCase("95")) {
                        String job_endtime = (String) job.get("job_endtime");
                        // an end time equal to the epoch (UTC+1 or UTC+8) means no real finish
                        if (!job_endtime.equalsIgnoreCase("1970/01/01 01:00:00") && !job_endtime.equalsIgnoreCase("1970/01/01 08:00:00"))
                            countRTRRFinish++;
                    } else {
                        if (job_status.equalsIgnoreCase("1")) {
                            if (!((String) job.get("job_statistic")).equalsIgnoreCase("0")) {
                                countRTRRReplicating++;
                            }
                        } else if (job_status.equalsIgnoreCase("2") || job_status.equalsIgnoreCase("3")) {
                        } else if (job_status.equalsIgnoreCase("-4")) {
                            countRTRRTerminated++;
                        } else if (((String) job.get("job_pid")).equalsIgnoreCase("-1")) {
                            countRTRRFailed++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the pass with the counts so far kept.
            DebugLog.log(e);
        }
    }

    /**
     * Applies exactly the decision of countRTRRJob to the same jobList and changes only which
     * counters grow. Which kind of job is tallied therefore depends only on the list set
     * beforehand.
     */
    public void countExtDriveJob() {

        try {
            if (jobList != null && jobList.size() > 0) {
                for (int i = 0;i < jobList.size(); i++) {
                    job = new HashMap<String, Object>();
                    job = jobList.get(i);
                    String job_status = (String) job.get("job_status");
                    if (job_status.equalsIgnoreCase("0") || job_status.equalsIgnoreCase("95")) {
                        String job_endtime = (String) job.get("job_endtime");
                        // an end time equal to the epoch (UTC+1 or UTC+8) means no real finish
                        if (!job_endtime.equalsIgnoreCase("1970/01/01 01:00:00") && !job_endtime.equalsIgnoreCase("1970/01/01 08:00:00"))
                            countExtDriveFinish++;
                    } else {
                        if (job_status.equalsIgnoreCase("1")) {
                            if (!((String) job.get("job_statistic")).equalsIgnoreCase("0")) {
                                countExtDriveReplicating++;
                            }
                        } else if (job_status.equalsIgnoreCase("2") || job_status.equalsIgnoreCase("3")) {
                        } else if (job_status.equalsIgnoreCase("-4")) {
                            countExtDriveTerminated++;
                        } else if (((String) job.get("job_pid")).equalsIgnoreCase("-1")) {
                            countExtDriveFailed++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // As above, an exception stops the walk and leaves partial totals in place.
            DebugLog.log(e);
        }
    }


    public int getCountNASToNASReplicating() {
        return countNASToNASReplicating;
    }


    /**
     * The setters are the only way to reset a counter, e.g. to 0 before counting a new list.
     */
    public void setCountNASToNASReplicating(int countNASToNASReplicating) {
        this.countNASToNASReplicating = countNASToNASReplicating;
    }


    public int getCountNASToNASFailed() {
        return countNASToNASFailed;
    }


    public void setCountNASToNASFailed(int countNASToNASFailed) {
        this.countNASToNASFailed = countNASToNASFailed;
    }


    public int getCountNASToNASFinish() {
        return countNASToNASFinish;
    }


    public void setCountNASToNASFinish(int countNASToNASFinish) {
        this.countNASToNASFinish = countNASToNASFinish;
    }


    public int getCountNASToNASTerminated() {
        return countNASToNASTerminated;
    }


    public void setCountNASToNASTerminated(int countNASToNASTerminated) {
        this.countNASToNASTerminated = countNASToNASTerminated;
    }


    public int getCountRsyncReplicating() {
        return countRsyncReplicating;
    }


    public void setCountRsyncReplicating(int countRsyncReplicating) {
        this.countRsyncReplicating = countRsyncReplicating;
    }


    public int getCountRsyncFailed() {
        return countRsyncFailed;
    }


    public void setCountRsyncFailed(int countRsyncFailed) {
        this.countRsyncFailed = countRsyncFailed;
    }


    public int getCountRsyncFinish() {
        return countRsyncFinish;
    }


    public void setCountRsyncFinish(int countRsyncFinish) {
        this.countRsyncFinish = countRsyncFinish;
    }


    public int getCountRsyncTerminated() {
        return countRsyncTerminated;
    }


    public void setCountRsyncTerminated(int countRsyncTerminated) {
        this.countRsyncTerminated = countRsyncTerminated;
    }


    public int getCountRTRRReplicating() {
        return countRTRRReplicating;
    }


    public void setCountRTRRReplicating(int countRTRRReplicating) {
        this.countRTRRReplicating = countRTRRReplicating;
    }


    public int getCountRTRRFailed() {
        return countRTRRFailed;
    }


    public void setCountRTRRFailed(int countRTRRFailed) {
        this.countRTRRFailed = countRTRRFailed;
    }


    public int getCountRTRRFinish() {
        return countRTRRFinish;
    }


    public void setCountRTRRFinish(int countRTRRFinish) {
        this.countRTRRFinish = countRTRRFinish;
    }


    public int getCountRTRRTerminated() {
        return countRTRRTerminated;
    }


    public void setCountRTRRTerminated(int countRTRRTerminated) {
        this.countRTRRTerminated = countRTRRTerminated;
    }


    public int getCountExtDriveReplicating() {
        return countExtDriveReplicating;
    }


    public void setCountExtDriveReplicating(int countExtDriveReplicating) {
        this.countExtDriveReplicating = countExtDriveReplicating;
    }


    public int getCountExtDriveFailed() {
        return countExtDriveFailed;
    }


    public void setCountExtDriveFailed(int countExtDriveFailed) {
        this.countExtDriveFailed = countExtDriveFailed;
    }


    public int getCountExtDriveFinish() {
        return countExtDriveFinish;
    }


    public void setCountExtDriveFinish(int countExtDriveFinish) {
        this.countExtDriveFinish = countExtDriveFinish;
    }


    public int getCountExtDriveTerminated() {
        return countExtDriveTerminated;
    }


    public void setCountExtDriveTerminated(int countExtDriveTerminated) {
        this.countExtDriveTerminated = countExtDriveTerminated;
    }


    public HashMap<String, Object> getJob() {
        return job;
    }


    /**
     * The next count call overwrites this with entries from jobList.
     */
    public void setJob(HashMap<String, Object> job) {
        this.job = job;
    }


    public ArrayList<HashMap<String, Object>> getJobList() {
        return jobList;
    }


    /**
     * Stored by reference, not copied, so the caller's later changes to the list show up in the
     * next count.
     */
    public void setJobList(ArrayList<HashMap<String, Object>> jobList) {
        this.jobList = jobList;
    }
}
