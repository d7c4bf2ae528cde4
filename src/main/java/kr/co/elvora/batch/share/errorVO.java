package kr.co.elvora.batch.share;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one error's details for a text report. Fields never set print as "null", and int fields
 * print as 0, for example sqlErrCd for non-SQL errors.
 */
public class errorVO {
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private String errClass;	// Exception
	private String errClassNm;	// Class
	private String errFileNm;	// File
	private int errLine;		// Line
	private String errMethod;	// Method
	private String errMsg;		// Msg
	private int sqlErrCd;		// sqlErr Cd
	private String ordNo;		// 주문번호
	private String stackTrace;	// StackTrace
	
	/**
	 * Builds the multi-line report. When sout is true it is also logged at error level, so passing
	 * true to a caller that logs the result writes it twice.
	 */
	public String toString(boolean sout) {
		String str = "";
		str += "\n\n------------------------------ error report\n";
		str += "에러클래스: " + this.getErrClass() + "\n";
		str += "에러클래스명: " + this.getErrClassNm() + "\n";
		str += "에러파일명: " + this.getErrFileNm() + "\n";
		str += "에러라인: " + this.getErrLine() + "\n";
		str += "에러메소드: " + this.getErrMethod() + "\n";
		str += "주문번호: " + this.getOrdNo() + "\n";
		str += "에러코드: " + this.getSqlErrCd() + "\n";
		str += "에러메시지: " + this.getErrMsg() + "\n";
		str += "에러StacTrace: " + this.getStackTrace();

		if (sout) this.logger.error(str);
		return str;
	}

	/**
	 * @return the stackTrace
	 */
	public String getStackTrace() {
		return stackTrace;
	}

	/**
	 * @param stackTrace the stackTrace to set
	 */
	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	/**
	 * @return the logger
	 */
	public Logger getLogger() {
		return logger;
	}

	/**
	 * @param logger the logger to set
	 */
	public void setLogger(Logger logger) {
		this.logger = logger;
	}
	
	/**
	 * @return the errClass
	 */
	public String getErrClass() {
		return errClass;
	}
	/**
	 * @param errClass the errClass to set
	 */
	public void setErrClass(String errClass) {
		this.errClass = errClass;
	}
	/**
	 * @return the errClassNm
	 */
	public String getErrClassNm() {
		return errClassNm;
	}
	/**
	 * @param errClassNm the errClassNm to set
	 */
	public void setErrClassNm(String errClassNm) {
		this.errClassNm = errClassNm;
	}
	/**
	 * @return the errFileNm
	 */
	public String getErrFileNm() {
		return errFileNm;
	}
	/**
	 * @param errFileNm the errFileNm to set
	 */
	public void setErrFileNm(String errFileNm) {
		this.errFileNm = errFileNm;
	}
	/**
	 * @return the errLine
	 */
	public int getErrLine() {
		return errLine;
	}
	/**
	 * @param errLine the errLine to set
	 */
	public void setErrLine(int errLine) {
		this.errLine = errLine;
	}
	/**
	 * @return the errMethod
	 */
	public String getErrMethod() {
		return errMethod;
	}
	/**
	 * @param errMethod the errMethod to set
	 */
	public void setErrMethod(String errMethod) {
		this.errMethod = errMethod;
	}
	/**
	 * @return the errMsg
	 */
	public String getErrMsg() {
		return errMsg;
	}
	/**
	 * @param errMsg the errMsg to set
	 */
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	/**
	 * @return the sqlErrCd
	 */
	public int getSqlErrCd() {
		return sqlErrCd;
	}
	/**
	 * @param sqlErrCd the sqlErrCd to set
	 */
	public void setSqlErrCd(int sqlErrCd) {
		this.sqlErrCd = sqlErrCd;
	}
	
	/**
	 * @return the ordNo
	 */
	public String getOrdNo() {
		return ordNo;
	}
	/**
	 * @param ordNo the ordNo to set
	 */
	public void setOrdNo(String ordNo) {
		this.ordNo = ordNo;
	}

}
