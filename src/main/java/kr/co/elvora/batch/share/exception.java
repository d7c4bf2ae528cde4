/*
 * Writes one structured error report to the log for a caught throwable. Each constructor with
 * arguments prints the caught exception's stack trace into a string writer. It copies the
 * exception's class name and message into an errorVO, along with the class, file, line and method
 * of the first frame of a caller-made Throwable, and logs the formatted report once. Overloads
 * differ only by exception type and an optional order number; only the SQLException forms also
 * record the SQL error code.
 */
package kr.co.elvora.batch.share;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class exception {
	/**
	 * Built on every construction; because getInstance stores its singleton before loading the
	 * file, a load failure reported through this class gets that same instance back instead of
	 * recursing.
	 */
	private PropertiesInfo properties = PropertiesInfo.getInstance();
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private errorVO errdto = new errorVO();
    /**
     * Collects the printed stack trace of the caught exception; each object serves one report.
     */
    private StringWriter errors = new StringWriter();
    
    /**
     * Only the no-argument constructor configures log4j, from the path under
     * Globals.log4j_cfg_path; the reporting constructors log without configuring.
     */
    public exception() {
        PropertyConfigurator.configure(properties.getProperty("Globals.log4j_cfg_path"));
    }
    
    /**
     * NoClassDefFoundError is an Error, not an Exception, so it cannot reach the Exception
     * overload and needs this one.
     */
    public exception(Throwable thrw,NoClassDefFoundError e) {
        
    	e.printStackTrace(new PrintWriter(errors));
    	
    	errdto.setErrClass(e.getClass().getName());
        // Frame 0 of thrw is where the caller created it, so new Throwable() inside a catch block
        // gives that block's class, file, line and method; thrw must have at least one frame or
        // indexing it throws.
        errdto.setErrClassNm(thrw.getStackTrace()[0].getClassName());
        errdto.setErrFileNm(thrw.getStackTrace()[0].getFileName());
        errdto.setErrLine(thrw.getStackTrace()[0].getLineNumber());
        errdto.setErrMethod(thrw.getStackTrace()[0].getMethodName());
        errdto.setErrMsg(e.getMessage());
        errdto.setStackTrace(errors.toString());

        // toString(false) only builds the text, so the report is logged once here and not also by
        // errorVO.
        logger.error(errdto.toString(false));
    }
    
    /**
     * Same report as the Exception form; the overload is picked by the argument's static type at
     * the call site.
     */
    public exception(Throwable thrw,IndexOutOfBoundsException e) {
        
    	e.printStackTrace(new PrintWriter(errors));
    	
    	errdto.setErrClass(e.getClass().getName());
        errdto.setErrClassNm(thrw.getStackTrace()[0].getClassName());
        errdto.setErrFileNm(thrw.getStackTrace()[0].getFileName());
        errdto.setErrLine(thrw.getStackTrace()[0].getLineNumber());
        errdto.setErrMethod(thrw.getStackTrace()[0].getMethodName());
        errdto.setErrMsg(e.getMessage());
        errdto.setStackTrace(errors.toString());

        logger.error(errdto.toString(false));
    }
    
    public exception(Throwable thrw, Exception e){
    	
		e.printStackTrace(new PrintWriter(errors));
    	
		errdto.setErrClass(e.getClass().getName());
		errdto.setErrClassNm(thrw.getStackTrace()[0].getClassName());
		errdto.setErrFileNm(thrw.getStackTrace()[0].getFileName());
		errdto.setErrLine(thrw.getStackTrace()[0].getLineNumber());
		errdto.setErrMethod(thrw.getStackTrace()[0].getMethodName());
		errdto.setErrMsg(e.getMessage());
		errdto.setStackTrace(errors.toString());
		
    	logger.error(errdto.toString(false));
    }
    
    /**
     * Chosen only when the argument's static type is SQLException; a SQLException caught as plain
     * Exception goes to the general overload, and its error code stays 0.
     */
    public exception(Throwable thrw, SQLException e) {
        
    	e.printStackTrace(new PrintWriter(errors));
    	
    	errdto.setErrClass(e.getClass().getName());
        errdto.setErrClassNm(thrw.getStackTrace()[0].getClassName());
        errdto.setErrFileNm(thrw.getStackTrace()[0].getFileName());
        errdto.setErrLine(thrw.getStackTrace()[0].getLineNumber());
        errdto.setErrMethod(thrw.getStackTrace()[0].getMethodName());
        errdto.setErrMsg(e.getMessage());
        // The vendor error code from the database driver; the other overloads leave sqlErrCd at 0.
        errdto.setSqlErrCd(e.getErrorCode());
        errdto.setStackTrace(errors.toString());

        logger.error(errdto.toString(false));
    }
    
    public exception(Throwable thrw, InterruptedException e) {
        
    	e.printStackTrace(new PrintWriter(errors));
    	
    	errdto.setErrClass(e.getClass().getName());
        errdto.setErrClassNm(thrw.getStackTrace()[0].getClassName());
        errdto.setErrFileNm(thrw.getStackTrace()[0].getFileName());
        errdto.setErrLine(thrw.getStackTrace()[0].getLineNumber());
        errdto.setErrMethod(thrw.getStackTrace()[0].getMethodName());
        errdto.setErrMsg(e.getMessage());
        errdto.setStackTrace(errors.toString());

        logger.error(errdto.toString(false));
    }
    
    /**
     * The order-number variants add ordNo to the report; the other variants leave it null, which
     * the report prints as null.
     */
    public exception(Throwable thrw,NoClassDefFoundError e,String ordNo) {
        
    	e.printStackTrace(new PrintWriter(errors));
    	
    	errdto.setErrClass(e.getClass().getName());
        errdto.setErrClassNm(thrw.getStackTrace()[0].getClassName());
        errdto.setErrFileNm(thrw.getStackTrace()[0].getFileName());
        errdto.setErrLine(thrw.getStackTrace()[0].getLineNumber());
        errdto.setErrMethod(thrw.getStackTrace()[0].getMethodName());
        errdto.setErrMsg(e.getMessage());
        errdto.setOrdNo(ordNo);
        errdto.setStackTrace(errors.toString());

        logger.error(errdto.toString(false));
    }
    
    public exception(Throwable thrw,IndexOutOfBoundsException e,String ordNo) {
        
    	e.printStackTrace(new PrintWriter(errors));
    	
    	errdto.setErrClass(e.getClass().getName());
        errdto.setErrClassNm(thrw.getStackTrace()[0].getClassName());
        errdto.setErrFileNm(thrw.getStackTrace()[0].getFileName());
        errdto.setErrLine(thrw.getStackTrace()[0].getLineNumber());
        errdto.setErrMethod(thrw.getStackTrace()[0].getMethodName());
        errdto.setErrMsg(e.getMessage());
        errdto.setOrdNo(ordNo);
        errdto.setStackTrace(errors.toString());

        logger.error(errdto.toString(false));
    }
    
    /**
     * General form for any Exception whose static type matches no more specific overload, with the
     * order number added.
     */
    public exception(Throwable thrw, Exception e,String ordNo){
    	
    	e.printStackTrace(new PrintWriter(errors));
    	
        errdto.setErrClass(e.getClass().getName());
        errdto.setErrClassNm(thrw.getStackTrace()[0].getClassName());
        errdto.setErrFileNm(thrw.getStackTrace()[0].getFileName());
        errdto.setErrLine(thrw.getStackTrace()[0].getLineNumber());
        errdto.setErrMethod(thrw.getStackTrace()[0].getMethodName());
		errdto.setErrMsg(e.getMessage());
		errdto.setOrdNo(ordNo);
		errdto.setStackTrace(errors.toString());
		
    	logger.error(errdto.toString(false));
    }
    
    public exception(Throwable thrw, SQLException e,String ordNo) {
        
    	e.printStackTrace(new PrintWriter(errors));
    	
    	errdto.setErrClass(e.getClass().getName());
        errdto.setErrClassNm(thrw.getStackTrace()[0].getClassName());
        errdto.setErrFileNm(thrw.getStackTrace()[0].getFileName());
        errdto.setErrLine(thrw.getStackTrace()[0].getLineNumber());
        errdto.setErrMethod(thrw.getStackTrace()[0].getMethodName());
        errdto.setErrMsg(e.getMessage());
        errdto.setSqlErrCd(e.getErrorCode());
        errdto.setOrdNo(ordNo);
        errdto.setStackTrace(errors.toString());

        logger.error(errdto.toString(false));
    }
    
    public exception(Throwable thrw, InterruptedException e,String ordNo) {
        
    	e.printStackTrace(new PrintWriter(errors));
    	
    	errdto.setErrClass(e.getClass().getName());
        errdto.setErrClassNm(thrw.getStackTrace()[0].getClassName());
        errdto.setErrFileNm(thrw.getStackTrace()[0].getFileName());
        errdto.setErrLine(thrw.getStackTrace()[0].getLineNumber());
        errdto.setErrMethod(thrw.getStackTrace()[0].getMethodName());
        errdto.setErrMsg(e.getMessage());
        errdto.setOrdNo(ordNo);
        errdto.setStackTrace(errors.toString());

        logger.error(errdto.toString(false));
    }
}
