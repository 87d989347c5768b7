/*
 * Gathers local-playback state from parsed XML into thirteen string fields: status, action,
 * volume, source and file paths, last played time, the check-sound flag, next track, repeat mode,
 * pause and total time, and an error code and message. Only the end-element callback does any
 * work. It matches the closing element's local name case-insensitively against one lowercase name
 * per field and copies the element text into that field through its setter. Values stay raw
 * strings, so callers convert numbers or flags themselves, and an element that never appears
 * leaves its field at "".
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

public class XMLGettersSettersAsLocalPlayback implements QCL_BaseSaxXMLParser
{
    /**
     * Every field starts as "" and keeps that value until its element is parsed or its setter is
     * called.
     */
    private String status = "";
    private String action = "";
    private String volume = "";
    private String sourcePath = "";
    private String filePath = "";
    private String lastPlayedTime = "";
    private String checkSoundEnable = "";
    private String nextMusic = "";
    private String repeatMode = "";
    private String pauseTime = "";
    private String totalTime = "";
    private String errorCode = "";
    private String errorMsg = "";

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public String getVolume()
    {
        return volume;
    }

    public void setVolume(String volume)
    {
        this.volume = volume;
    }

    public String getSourcePath()
    {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath)
    {
        this.sourcePath = sourcePath;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getLastPlayedTime()
    {
        return lastPlayedTime;
    }

    public void setLastPlayedTime(String lastPlayedTime)
    {
        this.lastPlayedTime = lastPlayedTime;
    }

    public String getCheckSoundEnable()
    {
        return checkSoundEnable;
    }

    public void setCheckSoundEnable(String checkSoundEnable)
    {
        this.checkSoundEnable = checkSoundEnable;
    }

    public String getNextMusic()
    {
        return nextMusic;
    }

    public void setNextMusic(String nextMusic)
    {
        this.nextMusic = nextMusic;
    }

    public String getRepeatMode()
    {
        return repeatMode;
    }

    public void setRepeatMode(String repeatMode)
    {
        this.repeatMode = repeatMode;
    }

    public String getPauseTime()
    {
        return pauseTime;
    }

    public void setPauseTime(String pauseTime)
    {
        this.pauseTime = pauseTime;
    }

    public String getTotalTime()
    {
        return totalTime;
    }

    public void setTotalTime(String totalTime)
    {
        this.totalTime = totalTime;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    /**
     * Does nothing, because element text is used only when the element closes.
     */
    @Override
    public void parserStartElement(String uri, String localName, String qName, String elementValue)
    {

    }

    /**
     * Each closing element sets at most one field. Names outside the chain are dropped without
     * effect, and if an element with the same name closes twice, the later text overwrites the
     * earlier one. Example: closing <Volume> with text 40 matches "volume" despite the capital V
     * and sets volume to "40".
     */
    @Override
    public void parserEndElement(String uri, String localName, String qName, String elementValue)
    {
        // elementValue is handed to the setter without any check, so the field holds exactly what
        // the callback received.
        if (localName.equalsIgnoreCase("status"))
        {
            setStatus(elementValue);
        }
        else if (localName.equalsIgnoreCase("action"))
        {
            setAction(elementValue);
        }
        else if (localName.equalsIgnoreCase("volume"))
        {
            setVolume(elementValue);
        }
        else if (localName.equalsIgnoreCase("sourcepath"))
        {
            // The names are written in lowercase, like sourcepath, but equalsIgnoreCase also
            // accepts sourcePath or SOURCEPATH.
            setSourcePath(elementValue);
        }
        else if (localName.equalsIgnoreCase("filepath"))
        {
            setFilePath(elementValue);
        }
        else if (localName.equalsIgnoreCase("lastplayedtime"))
        {
            setLastPlayedTime(elementValue);
        }
        else if (localName.equalsIgnoreCase("checksoundenable"))
        {
            setCheckSoundEnable(elementValue);
        }
        else if (localName.equalsIgnoreCase("nextmusic"))
        {
            setNextMusic(elementValue);
        }
        else if (localName.equalsIgnoreCase("repeatmode"))
        {
            setRepeatMode(elementValue);
        }
        else if (localName.equalsIgnoreCase("pausetime"))
        {
            setPauseTime(elementValue);
        }
        else if (localName.equalsIgnoreCase("totaltime"))
        {
            setTotalTime(elementValue);
        }
        else if (localName.equalsIgnoreCase("errorcode"))
        {
            setErrorCode(elementValue);
        }
        else if (localName.equalsIgnoreCase("errormsg"))
        {
            setErrorMsg(elementValue);
        }
    }
}
