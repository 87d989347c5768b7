/*
 * Copies system and CPU temperature readings, their warning and error thresholds, and the system
 * fan count from SAX end events into string fields. Element names are matched ignoring case, and
 * start events are ignored. Values are kept as the raw text, so callers must parse numbers
 * themselves. A repeated element overwrites the earlier value, and a field whose element never
 * appears keeps its "" default.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersHardwareInfo implements QCL_BaseSaxXMLParser {
    private String erver_name = "";
    private String serial_number = "";
    private String sys_tempc = "";
    private String sys_tempf = "";
    private String SysTempWarnT = "";
    private String SysTempErrT = "";
    private String cpu_tempc = "";
    private String cpu_tempf = "";
    private String CPUTempWarnT = "";
    private String CPUTempErrT = "";
    private String sysfan_count = "";
    /**
     * Stays null unless setSysFanList supplies a list. The parser never assigns it.
     */
    private ArrayList<String> sysFanList = null;

    public XMLGettersSettersHardwareInfo() {
    }

    @Override
    public void parserStartElement(String uri, String localName, String qName, String elementValue) {
    }

    @Override
    public void parserEndElement(String uri, String localName, String qName, String elementValue) {
        // Null text or name is skipped, so a field keeps its previous value rather than becoming
        // null.
        if (elementValue != null && localName != null) {
            // Elements not named in this chain are ignored.
            if (localName.equalsIgnoreCase("sys_tempc")) {
                this.setSys_tempc(elementValue);
            } else if (localName.equalsIgnoreCase("sys_tempf")) {
                this.setSys_tempf(elementValue);
            } else if (localName.equalsIgnoreCase("SysTempWarnT")) {
                this.setSysTempWarnT(elementValue);
            } else if (localName.equalsIgnoreCase("SysTempErrT")) {
                this.setSysTempErrT(elementValue);
            } else if (localName.equalsIgnoreCase("sysfan_count")) {
                this.setSysfan_count(elementValue);
            } else if (localName.equalsIgnoreCase("cpu_tempc")) {
                this.setCpu_tempc(elementValue);
            } else if (localName.equalsIgnoreCase("cpu_tempf")) {
                this.setCpu_tempf(elementValue);
            } else if (localName.equalsIgnoreCase("CPUTempWarnT")) {
                this.setCPUTempWarnT(elementValue);
            } else if (localName.equalsIgnoreCase("CPUTempErrT")) {
                this.setCPUTempErrT(elementValue);
            }

        }
    }

    /**
     * Each getter returns "" when its element was absent from the response.
     */
    public String getSys_tempc() {
        return this.sys_tempc;
    }

    public void setSys_tempc(String sys_tempc) {
        this.sys_tempc = sys_tempc;
    }

    public String getSys_tempf() {
        return this.sys_tempf;
    }

    public void setSys_tempf(String sys_tempf) {
        this.sys_tempf = sys_tempf;
    }

    public String getSysTempWarnT() {
        return this.SysTempWarnT;
    }

    public void setSysTempWarnT(String sysTempWarnT) {
        this.SysTempWarnT = sysTempWarnT;
    }

    public String getSysTempErrT() {
        return this.SysTempErrT;
    }

    public void setSysTempErrT(String sysTempErrT) {
        this.SysTempErrT = sysTempErrT;
    }

    public String getCpu_tempc() {
        return this.cpu_tempc;
    }

    public void setCpu_tempc(String cpu_tempc) {
        this.cpu_tempc = cpu_tempc;
    }

    public String getCpu_tempf() {
        return this.cpu_tempf;
    }

    public void setCpu_tempf(String cpu_tempf) {
        this.cpu_tempf = cpu_tempf;
    }

    public String getCPUTempWarnT() {
        return this.CPUTempWarnT;
    }

    public void setCPUTempWarnT(String CPUTempWarnT) {
        this.CPUTempWarnT = CPUTempWarnT;
    }

    public String getCPUTempErrT() {
        return this.CPUTempErrT;
    }

    public void setCPUTempErrT(String CPUTempErrT) {
        this.CPUTempErrT = CPUTempErrT;
    }

    /**
     * The count is text. Integer.parseInt on an empty value throws NumberFormatException.
     */
    public String getSysfan_count() {
        return this.sysfan_count;
    }

    public void setSysfan_count(String sysfan_count) {
        this.sysfan_count = sysfan_count;
    }

    public ArrayList<String> getSysFanList() {
        return this.sysFanList;
    }

    public void setSysFanList(ArrayList<String> sysFanList) {
        this.sysFanList = sysFanList;
    }
}
