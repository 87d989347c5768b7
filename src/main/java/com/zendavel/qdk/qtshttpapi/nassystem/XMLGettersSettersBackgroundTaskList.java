/*
 * Builds a list of background-task records from SAX parse events, one HashMap per task element.
 * parserStartElement opens a fresh map at each task start and raises a flag at each info start.
 * parserEndElement copies the text of recognised child elements into the current map, keyed by the
 * element name, and appends the map to the list when the task closes. A storage_v2 element
 * anywhere in the document sets a flag, and each task closed while the flag is true gets a
 * "storage_v2" entry of "1". The list stays null until the first task element starts.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class XMLGettersSettersBackgroundTaskList implements QCL_BaseSaxXMLParser {
    /**
     * True between a task start and its close. Every child value is dropped while this is false.
     */
    private boolean inTask = false;
    /**
     * Set when an info element starts and cleared only when the enclosing task closes, not when
     * info closes. Info-only keys that follow </info> in the same task are therefore still
     * accepted.
     */
    private boolean inInfo = false;
    /**
     * Counts task start tags, including tasks that never close, and is only written to the debug
     * log.
     */
    private int taskCount = 0;
    /**
     * Map for the task being parsed. It is replaced at each task start, so an unclosed task's map
     * is discarded without being added.
     */
    private HashMap<String, Object> task = null;
    /**
     * Created at the first task start. setTaskList can swap it out.
     */
    private ArrayList<HashMap<String, Object>> taskList = null;
    private boolean isStorageV2 = false;

    @Override
    public void parserStartElement(String uri, String localName, String qName, String elementValue) {
        // Matching ignores case, so "Task" and "TASK" also open a new record.
        if (localName.equalsIgnoreCase("task")) {
            if (this.taskList == null) {
                this.taskList = new ArrayList();
            }

            this.inTask = true;
            this.task = new HashMap();
            ++this.taskCount;
        }

        if (localName.equalsIgnoreCase("info")) {
            this.inInfo = true;
        }

    }

    @Override
    public void parserEndElement(String uri, String localName, String qName, String elementValue) {
        // End events with null text are skipped entirely, including a closing task tag, and a task
        // closed that way is never appended.
        if (elementValue != null && localName != null) {
            // This test stands apart from the chain below. "1" sets the flag and any other text
            // clears it, and the last storage_v2 seen wins.
            if (localName.equalsIgnoreCase("storage_v2")) {
                if (elementValue != null && elementValue.equals("1")) {
                    this.setStorageV2(true);
                } else {
                    this.setStorageV2(false);
                }
            }

            // Each branch stores the text under a fixed key spelling, whatever case the element
            // name used. Keys such as type, name, status and remain need only inTask, while
            // pidError, statistic, drive, path and similar keys also need inInfo.
            if (localName.equalsIgnoreCase("type")) {
                if (this.inTask) {
                    this.task.put("type", elementValue);
                }
            } else if (localName.equalsIgnoreCase("name")) {
                if (this.inTask) {
                    this.task.put("name", elementValue);
                }
            } else if (localName.equalsIgnoreCase("status")) {
                if (this.inTask) {
                    this.task.put("status", elementValue);
                }
            } else if (localName.equalsIgnoreCase("progress")) {
                if (this.inTask) {
                    this.task.put("progress", elementValue);
                }
            } else if (localName.equalsIgnoreCase("jobID")) {
                if (this.inTask) {
                    this.task.put("jobID", elementValue);
                }
            } else if (localName.equalsIgnoreCase("job_statistic")) {
                if (this.inTask) {
                    this.task.put("job_statistic", elementValue);
                }
            } else if (localName.equalsIgnoreCase("uiGroup")) {
                if (this.inTask) {
                    this.task.put("uiGroup", elementValue);
                }
            } else if (localName.equalsIgnoreCase("info")) {
                // The info element's own text is logged and, inside a task, kept under "info" as
                // well.
                DebugLog.log("elementValue = " + elementValue);
                if (this.inTask) {
                    this.task.put("info", elementValue);
                }
            } else if (localName.equalsIgnoreCase("pidError")) {
                if (this.inTask && this.inInfo) {
                    this.task.put("pidError", elementValue);
                }
            } else if (localName.equalsIgnoreCase("job_retry")) {
                if (this.inTask && this.inInfo) {
                    this.task.put("job_retry", elementValue);
                }
            } else if (localName.equalsIgnoreCase("ml_gen_thumb_status")) {
                if (this.inTask) {
                    this.task.put("ml_gen_thumb_status", elementValue);
                }
            } else if (localName.equalsIgnoreCase("ml_svr_sleep")) {
                if (this.inTask && this.inInfo) {
                    this.task.put("ml_svr_sleep", elementValue);
                }
            } else if (localName.equalsIgnoreCase("statistic")) {
                if (this.inTask && this.inInfo) {
                    this.task.put("statistic", elementValue);
                }
            } else if (localName.equalsIgnoreCase("drive")) {
                if (this.inTask && this.inInfo) {
                    this.task.put("drive", elementValue);
                }
            } else if (localName.equalsIgnoreCase("enclosureID")) {
                if (this.inTask && this.inInfo) {
                    this.task.put("enclosureID", elementValue);
                }
            } else if (localName.equalsIgnoreCase("ml_gen_thumb_delay")) {
                if (this.inTask && this.inInfo) {
                    this.task.put("ml_gen_thumb_delay", elementValue);
                }
            } else if (localName.equalsIgnoreCase("thGen")) {
                if (this.inTask && this.inInfo) {
                    this.task.put("thGen", elementValue);
                }
            } else if (localName.equalsIgnoreCase("updateStatus")) {
                if (this.inTask && this.inInfo) {
                    this.task.put("updateStatus", elementValue);
                }
            } else if (localName.equalsIgnoreCase("stcode")) {
                if (this.inTask && this.inInfo) {
                    this.task.put("stcode", elementValue);
                }
            } else if (localName.equalsIgnoreCase("remain")) {
                if (this.inTask) {
                    this.task.put("remain", elementValue);
                }
            } else if (localName.equalsIgnoreCase("facility")) {
                if (this.inTask && this.inInfo) {
                    this.task.put("facility", elementValue);
                }
            } else if (localName.equalsIgnoreCase("user")) {
                if (this.inTask) {
                    this.task.put("user", elementValue);
                }
            } else if (localName.equalsIgnoreCase("ts_svr_status")) {
                if (this.inTask && this.inInfo) {
                    this.task.put("ts_svr_status", elementValue);
                }
            } else if (localName.equalsIgnoreCase("path")) {
                if (this.inTask && this.inInfo) {
                    this.task.put("path", elementValue);
                }
            } else if (localName.equalsIgnoreCase("className")) {
                if (this.inTask) {
                    this.task.put("className", elementValue);
                }
            } else if (localName.equalsIgnoreCase("internalName")) {
                if (this.inTask) {
                    this.task.put("internalName", elementValue);
                }
            } else if (localName.equalsIgnoreCase("task") && this.inTask) {
                // The flag is read when each task closes. If storage_v2 comes before the tasks,
                // every task gets "1". If it comes after them, no task gets the key. When the flag
                // is false the key is absent rather than "0".
                if (this.isStorageV2()) {
                    this.task.put("storage_v2", "1");
                }

                this.taskList.add(this.task);
                // Both flags are reset here, so the next task starts with inInfo false even if its
                // info element never appears.
                this.inTask = false;
                this.inInfo = false;
                DebugLog.log("task = " + this.task);
                DebugLog.log("taskCount = " + this.taskCount);
            }

        }
    }

    /**
     * Returns the live list the parser appends to, or null if no task element was seen.
     */
    public ArrayList<HashMap<String, Object>> getTaskList() {
        return this.taskList;
    }

    /**
     * A non-null list passed here receives later tasks. If null is passed, a new list is created
     * at the next task start.
     */
    public void setTaskList(ArrayList<HashMap<String, Object>> taskList) {
        this.taskList = taskList;
    }

    public boolean isStorageV2() {
        return this.isStorageV2;
    }

    /**
     * Also called by the parser whenever a storage_v2 element closes, so a value set here can be
     * overwritten during parsing.
     */
    public void setStorageV2(boolean isStorageV2) {
        this.isStorageV2 = isStorageV2;
    }
}
