package selnevik.vms.log;

import android.util.Log;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.util.FileDirHandlingUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is used for writing logs and exceptions to the DDMS console and to log files for the post-analysis.
 * The logging methods of this class catch all Throwables to avoid any of the exceptions occuring inside this module
 * to effect the app.
 *
 * Below method should be used throughout the modules of the application for logging purposes :
 *
 * 1. addLog(String TAG_NAME, String)
 * 2. addLog(String TAG_NAME, Throwable)
 *
 */
public class LogUploader{

    private static final String TAG = "VMS_LogUploader";

    /**
     * Flags are volatile so a change made through the synchronized setters is seen by threads that
     * read them through the unsynchronized getters.
     */
    private static volatile boolean isDDMSDebug = true;

    public static boolean isDDMSDebug() {
        return isDDMSDebug;
    }

    public static synchronized void setDDMSDebug(boolean isDDMSDebug) {
        LogUploader.isDDMSDebug = isDDMSDebug;
    }

    private static volatile String logFileName = "vms2.0_debug_log.txt";

    /**
     * The suffix is always added, so "fleet" becomes "fleet_debug_log.txt". This name is used by
     * appendLogToFile and clearLogFile, and it appears in every appender's error message.
     */
    public static void setFileName(String fileName){
        logFileName = fileName + "_debug_log.txt";
    }

    private static volatile boolean isFileDebug = false;
    public static boolean isFileDebug() {
        return isFileDebug;
    }
    public static synchronized void setFileDebug(boolean isFileDebug) {
        LogUploader.isFileDebug = isFileDebug;
    }

    /**
     * For logging Exceptions to the DDMS Console and/or the log file
     *
     * @param TAG - String : Used for logging that under which tag the error message was logged
     * @param exception - Throwable : Used for the log the details of exceptions, logged exception stack trace
     */
    public static void addLog(String TAG, Throwable exception){
        try {
            // A null exception is dropped. The stack trace is built only when at least one output
            // is enabled.
            if(exception != null && ( isDDMSDebug() || isFileDebug()) ){
                String message = getStackTrace(exception);
                addLog(TAG, message);
            }
        }catch (Throwable t){}
    }

    /**
     * A null exception throws NullPointerException here, so callers must check for null first, as
     * addLog does.
     */
    public static String getStackTrace(Throwable exception){
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter,true);
        exception.printStackTrace(printWriter);
        printWriter.flush();
        stringWriter.flush();
        return stringWriter.toString();
    }

    /**
     * For logging String to the DDMS Console and/or the log file
     *
     * @param TAG - String : Used for logging that under which tag the error message was logged
     * @param message - String : Used for the log the details of error message
     */
    public static void addLog(String TAG, String message){
        try {
            if(message != null && ( isDDMSDebug() || isFileDebug()) ){
                try {
                    // A null or blank tag falls back to the class tag. The result is wrapped, so "
                    // Net " becomes "$ Net $ ".
                    TAG = (TAG == null ? "VMS_LogUploader" : TAG.trim());
                    TAG = TAG.trim().length() == 0 ? "VMS_LogUploader" : TAG;
                    TAG = "$ " + TAG + " $ ";
                    if(isDDMSDebug()){
                        // Every message goes out at error level, whatever its severity.
                        Log.e(TAG, message);
                    }
                    if(isFileDebug()){
                        appendLogToFile(TAG, message);
                    }
                }catch (Throwable g){}
            }
        }catch (Throwable t){}
    }

    /**
     * Same as addLog(String, String), but the file output goes to the special log file.
     */
    public static void addLog1(String TAG, String message){
        try {
            if(message != null && (isDDMSDebug() || isFileDebug()) ){
                try {
                    TAG = (TAG == null ? "VMS_LogUploader" : TAG.trim());
                    TAG = TAG.trim().length() == 0 ? "VMS_LogUploader" : TAG;
                    TAG = "$ " + TAG + " $ ";
                    if(isDDMSDebug()){
                        Log.e(TAG, message);
                    }
                    if(isFileDebug()){
                        appendLogToFile1(TAG, message);
                    }
                }catch (Throwable g){}
            }
        }catch (Throwable t){}
    }

    /**
     * Writes to the Gift special log file regardless of the debug flags.
     */
    public static void addLog2(String TAG, String message){
        try{
            if(message == null){
                return;
            }
            // This ignores both debug flags and uses the tag as given. A null tag is written as
            // "null".
            appendLogToFile2(TAG, message);
        }catch (Throwable e){
        }
    }

    /**
     * Logs to DDMS and to the CalraVik special log file when any debug flag is on.
     */
    public static void addLog3(String TAG, String message){
        try {
            if(message != null && ( isDDMSDebug() || isFileDebug()) ){
                // Unlike addLog, the tag is not trimmed, defaulted or wrapped.
                Log.e(TAG, message);
                appendLogToFile3(TAG, message);
            }
        }catch (Throwable t){}
    }

    private static void appendLogToFile3(String TAG, String logMsg)
    {
        try {
            String timeStamp = getTimeStamp();

            StringBuilder buildLog = new StringBuilder("[").append(timeStamp).append("] ");
            buildLog.append(TAG).append(logMsg).append("\n");

            File logFile = FileDirHandlingUtil.getExtLogsDir();
            // If the logs directory is missing or not writable, the entry is silently dropped.
            if( logFile != null && logFile.canWrite() )
            {
                logFile = new File(logFile, VMSConstants.APPLICATION_IDS+"_CalraVik_special_log.txt");
                // Append mode keeps earlier entries and creates the file if it is absent.
                FileWriter filewriter = new FileWriter(logFile, true);
                BufferedWriter bufferedWriter = new BufferedWriter(filewriter);
                bufferedWriter.append(buildLog.toString());
                // Closing flushes the buffer. Without it, nothing would reach the file.
                bufferedWriter.close();
            }
        } catch (Throwable e) {
            // A write failure is reported only to Logcat and never reaches the caller.
            Log.e(LogUploader.TAG, "Could not write to the file ".concat(logFileName+">> ")+e.getMessage());
        }
    }

    private static void appendLogToFile2(String TAG, String logMsg)
    {
        try {
            String timeStamp = getTimeStamp();

            StringBuilder buildLog = new StringBuilder("[").append(timeStamp).append("] ");
            buildLog.append(TAG).append(logMsg).append("\n");

            File logFile = FileDirHandlingUtil.getExtLogsDir();
            if( logFile != null && logFile.canWrite() )
            {
                logFile = new File(logFile, VMSConstants.APPLICATION_IDS+"_Gift_special_log.txt");
                FileWriter filewriter = new FileWriter(logFile, true);
                BufferedWriter bufferedWriter = new BufferedWriter(filewriter);
                bufferedWriter.append(buildLog.toString());
                bufferedWriter.close();
            }
        } catch (Throwable e) {
            Log.e(LogUploader.TAG, "Could not write to the file ".concat(logFileName+">> ")+e.getMessage());
        }
    }

    private static void appendLogToFile1(String TAG, String logMsg)
    {
        try {
            String timeStamp = getTimeStamp();

            StringBuilder buildLog = new StringBuilder("[").append(timeStamp).append("] ");
            buildLog.append(TAG).append(logMsg).append("\n");

            File logFile = FileDirHandlingUtil.getExtLogsDir();
            if( logFile != null && logFile.canWrite() )
            {
                logFile = new File(logFile, VMSConstants.APPLICATION_IDS+"_special_log.txt");
                FileWriter filewriter = new FileWriter(logFile, true);
                BufferedWriter bufferedWriter = new BufferedWriter(filewriter);
                bufferedWriter.append(buildLog.toString());
                bufferedWriter.close();
            }
        } catch (Throwable e) {
            Log.e(LogUploader.TAG, "Could not write to the file ".concat(logFileName+">> ")+e.getMessage());
        }
    }

    private static void appendLogToFile(String TAG, String logMsg)
    {
        try {
            String timeStamp = getTimeStamp();

            StringBuilder buildLog = new StringBuilder("[").append(timeStamp).append("] ");
            buildLog.append(TAG).append(logMsg).append("\n");

            File logFile = FileDirHandlingUtil.getExtLogsDir();
            if( logFile != null && logFile.canWrite() )
            {
                logFile = new File(logFile, logFileName);
                FileWriter filewriter = new FileWriter(logFile, true);
                BufferedWriter bufferedWriter = new BufferedWriter(filewriter);
                bufferedWriter.append(buildLog.toString());
                bufferedWriter.close();
            }
        } catch (Throwable e) {
            Log.e(LogUploader.TAG, "Could not write to the file ".concat(logFileName+">> ")+e.getMessage());
        }
    }

    public static void clearLogFile(){
        try
        {
            File logFile = FileDirHandlingUtil.getExtLogsDir();
            if(logFile != null && logFile.canWrite())
            {
                // The delete result is ignored. Reopening in append mode and closing at once
                // leaves an empty file of zero length.
                new File(logFile, logFileName).delete();
                logFile = new File(logFile, logFileName);
                FileWriter filewriter = new FileWriter(logFile, true);
                BufferedWriter bufferedWriter = new BufferedWriter(filewriter);
                bufferedWriter.close();
            }
        }
        catch(Throwable e)
        {
            Log.e(TAG, "Could not write to the file ".concat(logFileName+">> ")+e.getMessage());
        }

    }

    private static String getTimeStamp(){
        String isoTime = "";
        try{
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // The pattern gives local time with milliseconds and a numeric offset such as "+0000".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date now = new Date();
            String localTime = simpleDateFormat.format(now);

            isoTime = localTime;
        }catch (Throwable e){
        }
        // If formatting fails, the GMT string is used instead. If that also fails, the empty
        // string is returned and the entry starts with "[] ".
        if(isoTime == null || isoTime.length() == 0){
            try{
                Date now = new Date();
                String s = now.toGMTString();
                isoTime = s;
            }catch (Throwable e){
            }
        }
        return isoTime;
    }

    public static void addLogYes(String tag, String log, String filename){
    }
}
