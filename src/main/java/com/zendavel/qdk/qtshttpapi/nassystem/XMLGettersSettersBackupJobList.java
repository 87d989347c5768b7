/*
 * Collects backup jobs from two XML layouts into one shared list of HashMaps: backupJob entries
 * inside backupJobList, and job_entry entries inside job_list. Each layout has its own pair of
 * flags. A start tag creates a fresh map, child end tags fill it only when both of that layout's
 * flags are set, and the entry's end tag appends it. Both layouts share the single job map and the
 * single list, so a document containing both yields one mixed list in document order.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class XMLGettersSettersBackupJobList implements QCL_BaseSaxXMLParser {
    /**
     * The four flags mark which container and entry are open. The outer flag and the entry flag
     * must both be true before a field is stored.
     */
    private boolean inBackupJobList = false;
    private boolean inBackupJob = false;
    private boolean inJobList = false;
    private boolean inJobEntry = false;
    /**
     * Current entry under construction, shared by both layouts. It keeps pointing at the last
     * entry after parsing.
     */
    private HashMap<String, Object> job = null;
    /**
     * Created lazily by whichever container tag starts first, and reused by the other.
     */
    private ArrayList<HashMap<String, Object>> jobList = null;

    public XMLGettersSettersBackupJobList() {
    }

    public void parserStartElement(String uri, String localName, String qName, String elementValue) {
        if (localName.equalsIgnoreCase("backupJobList")) {
            if (this.jobList == null) {
                this.jobList = new ArrayList();
            }

            this.inBackupJobList = true;
        }

        // A new map is made even outside backupJobList, but its fields and the map itself are only
        // kept when the outer flag is also set.
        if (localName.equalsIgnoreCase("backupJob")) {
            this.inBackupJob = true;
            this.job = new HashMap();
        }

        if (localName.equalsIgnoreCase("job_list")) {
            if (this.jobList == null) {
                this.jobList = new ArrayList();
            }

            this.inJobList = true;
        }

        if (localName.equalsIgnoreCase("job_entry")) {
            this.inJobEntry = true;
            this.job = new HashMap();
        }

    }

    public void parserEndElement(String uri, String localName, String qName, String elementValue) {
        // End events with null text or a null name are ignored, including closing entry tags,
        // which then leave their map unappended.
        if (elementValue != null && localName != null) {
            if (localName.equalsIgnoreCase("bkRsyncMode")) {
                if (this.inBackupJobList && this.inBackupJob) {
                    this.job.put("bkRsyncMode", elementValue);
                }
            } else if (localName.equalsIgnoreCase("pidStatus")) {
                if (this.inBackupJobList && this.inBackupJob) {
                    this.job.put("pidStatus", elementValue);
                }
            } else if (localName.equalsIgnoreCase("pidError")) {
                if (this.inBackupJobList && this.inBackupJob) {
                    this.job.put("pidError", elementValue);
                }
            } else if (localName.equalsIgnoreCase("bktime_finish")) {
                if (this.inBackupJobList && this.inBackupJob) {
                    this.job.put("bktime_finish", elementValue);
                }
            } else if (localName.equalsIgnoreCase("backupJob")) {
                // Clearing inBackupJob here stops further bkRsyncMode or pidStatus tags from
                // landing in a map that is already in the list.
                if (this.inBackupJobList && this.inBackupJob) {
                    this.jobList.add(this.job);
                    this.inBackupJob = false;
                }
            } else if (localName.equalsIgnoreCase("backupJobList")) {
                // Closing the container only clears its flag and logs. The list keeps every job
                // gathered so far.
                if (this.inBackupJobList) {
                    this.inBackupJobList = false;
                    DebugLog.log("jobList = " + this.jobList);
                }
            } else if (localName.equalsIgnoreCase("job_status")) {
                if (this.inJobList && this.inJobEntry) {
                    this.job.put("job_status", elementValue);
                }
            } else if (localName.equalsIgnoreCase("job_endtime")) {
                if (this.inJobList && this.inJobEntry) {
                    this.job.put("job_endtime", elementValue);
                }
            } else if (localName.equalsIgnoreCase("job_statistic")) {
                if (this.inJobList && this.inJobEntry) {
                    this.job.put("job_statistic", elementValue);
                }
            } else if (localName.equalsIgnoreCase("job_pid")) {
                if (this.inJobList && this.inJobEntry) {
                    this.job.put("job_pid", elementValue);
                }
            } else if (localName.equalsIgnoreCase("job_entry")) {
                // Mirrors the backupJob close for the job_list layout. Without it, job_entry maps
                // would be filled but never collected.
                if (this.inJobList && this.inJobEntry) {
                    this.jobList.add(this.job);
                    this.inJobEntry = false;
                }
            } else if (localName.equalsIgnoreCase("job_list") && this.inJobList) {
                this.inJobList = false;
            }

        }
    }

    /**
     * Returns the most recent entry map, which is usually also the last element in the list.
     */
    public HashMap<String, Object> getJob() {
        return this.job;
    }

    public void setJob(HashMap<String, Object> job) {
        this.job = job;
    }

    /**
     * Null if neither backupJobList nor job_list appeared in the parsed document.
     */
    public ArrayList<HashMap<String, Object>> getJobList() {
        return this.jobList;
    }

    public void setJobList(ArrayList<HashMap<String, Object>> jobList) {
        this.jobList = jobList;
    }
}
