/*
 * Generates and writes the source files for one program described by a Bulet: entity, SQL map XML,
 * mapper interface, service interface and implementation, controller, view class, validator XML,
 * JSP and JS. Each make method builds a folder from a configured base path plus the camel-cased
 * package, sub-package and program ids. It then asks the matching template builder for the text
 * and writes it as UTF-8. An existing file is kept unless the Bulet asks for overwrite. The
 * methods share the folder and fileName fields, and each call resets both before use, so the calls
 * can come in any order.
 */
package kr.co.elvora.batch.proc.sourceGenerator.builder;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.type02.ControllerBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type02.EntityBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type02.JsBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type02.JspBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type02.MapperBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type02.MapperInterfaceBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type02.ServiceImplBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type02.ServiceInterfaceBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type02.ValidatorBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type02.ViewBuilder;
import kr.co.elvora.batch.share.FileMng;
import kr.co.elvora.batch.share.PropertiesInfo;
import kr.co.elvora.batch.share.Util;
import kr.co.elvora.batch.share.exception;

public class SourceBuilderType02 extends Builder{
	/**
	 * Output folder of the current make call; every method assigns it before creating directories,
	 * so a value never carries over into a successful write.
	 */
	private String folder;
	/**
	 * Full path of the current target file; the catch blocks print it, so a failure before it is
	 * reassigned prints the path from the previous call.
	 */
	private String fileName;
	/**
	 * Appended after a String operand in every path expression, so it is added as the character
	 * '/' rather than as its numeric char value.
	 */
	private char FS = '/';
	/**
	 * Base directories are read once in the constructor; the Java artifacts sit under
	 * JAVA_PATH_PREFIX, while JSP and JS files each use their own base.
	 */
	private String JAVA_PATH_PREFIX;
	private String JSP_PATH_PREFIX;
	private String JS_PATH_PREFIX;
	
	/**
	 * Reads the three base paths from the given properties; property changes made after
	 * construction are not seen by this instance.
	 */
	public SourceBuilderType02(PropertiesInfo properties) {
		JAVA_PATH_PREFIX =  properties.getProperty("Globals.javaBasePath");
		JSP_PATH_PREFIX = properties.getProperty("Globals.jspBasePath");	
		JS_PATH_PREFIX = properties.getProperty("Globals.jsBasePath");
	}
	
	/**
	 * 엔티티 빌드 
	 */
	@Override
	public void makeEntity(Bulet bulet, Dao dao)  throws Exception{
        // The catch below prints a failure line and builds an exception object but does not
        // rethrow, so the caller carries on with its next make call.
        try {
        	String pckage = Util.toCamelCase(bulet.getPckageNm());
        	String subPckage = Util.toCamelCase(bulet.getSubPackageId());
        	String programId = Util.toCamelCase(bulet.getProgrmId());
        	// With base B and converted ids p, s and g, the folder is B/p/s/g/entity and the file
        	// is that folder plus Util.toFirstUpperCase(g) and ".java".
        	folder = JAVA_PATH_PREFIX + FS + pckage + FS + subPckage + FS + programId + FS + "entity";
        	fileName = folder + FS + Util.toFirstUpperCase(programId) + ".java";	
    		 // Skips only when the file exists and overwrite is off; a missing file is always
    		 // written, and with overwrite on an existing file is replaced.
    		 if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
        		System.out.println( fileName   + " 엔티티가 이미 존재! -_-;");
    		}else {	   
    			 // Creates the whole folder chain first, because the write needs the parent
    			 // directories to exist for a fresh program.
    			 FileMng.mkdirs(folder);	
    			 FileMng.fileWrite(fileName, new EntityBuilder().makeSource(bulet, dao), "utf-8");
    			 System.out.println( fileName   + " 엔티티 생성 성공! ^_^v");
    		}
		} catch (Exception e) {
			 System.out.println( fileName   + " 엔티티 생성 실패! -_-;");
			 // Hands the caught exception to the project's exception class as the cause; the
			 // method then returns normally.
			 new exception(new Throwable(), e);
		}
    }
	/**
	 * 매퍼 빌드 
	 */
	@Override
	public void makeMapper(Bulet bulet, Dao dao) throws Exception{
        try {
        	String pckage = Util.toCamelCase(bulet.getPckageNm());
        	String subPckage = Util.toCamelCase(bulet.getSubPackageId());
        	String programId = Util.toCamelCase(bulet.getProgrmId());
        	// The SQL map and the mapper interface share the folder B/p/s/g/service/mapper and
        	// differ only in file suffix.
        	folder = JAVA_PATH_PREFIX + FS + pckage + FS + subPckage + FS + programId + FS + "service" + FS + "mapper";
        	// The suffix "Sqlmap.xml" is appended straight onto the capitalized program id, giving
        	// a name such as XSqlmap.xml for program id X.
        	fileName = folder + FS + Util.toFirstUpperCase(programId) + "Sqlmap.xml";
        	if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
           		System.out.println(fileName  + " 맵퍼가 이미 존재! ^_^;");
        	}else {	      
        		 FileMng.mkdirs(folder);		 
        		 FileMng.fileWrite(fileName, new  MapperBuilder().makeSource(bulet, dao), "utf-8");
        		 System.out.println( fileName   + " 맵퍼 생성 성공! ^_^v");
        	}
        } catch (Exception e) {
			 System.out.println( fileName   + " 맵퍼 생성 실패! -_-;");
			 new exception(new Throwable(), e);
        }
    }
	/**
	 * 매퍼 인터페이스 빌드 
	 */
    @Override
    public void makeMapperInterface(Bulet bulet, Dao dao) throws Exception{
        try {
        	String pckage = Util.toCamelCase(bulet.getPckageNm());
        	String subPckage = Util.toCamelCase(bulet.getSubPackageId());
        	String programId = Util.toCamelCase(bulet.getProgrmId());
        	// Same folder as makeMapper, so the two files written here end up side by side.
        	folder = JAVA_PATH_PREFIX + FS + pckage + FS + subPckage + FS + programId + FS + "service" + FS + "mapper";
        	// Ends in "Mapper.java", so it cannot collide with the Sqlmap.xml file in the shared
        	// folder.
        	fileName = folder + FS + Util.toFirstUpperCase(programId) + "Mapper.java";
        	if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
           		System.out.println(fileName   + " 맵퍼인터페이스가 이미 존재! ^_^;");
        	}else {
        		FileMng.mkdirs(folder);		
        		FileMng.fileWrite(fileName, new MapperInterfaceBuilder().makeSource(bulet, dao), "utf-8");
        		System.out.println( fileName   + " 맵퍼인터페이스 생성 성공! ^_^v");
        	}
        } catch (Exception e) {
			 System.out.println(fileName   + " 맵퍼인터페이스 생성 실패! -_-;");
			 new exception(new Throwable(), e);
        }
    }
	/**
	 * 서비스 임플리먼트 빌드 
	 */
    @Override
    public void makeServiceImpl(Bulet bulet, Dao dao) throws Exception{
         try {
         	String pckage = Util.toCamelCase(bulet.getPckageNm());
         	String subPckage = Util.toCamelCase(bulet.getSubPackageId());
         	String programId = Util.toCamelCase(bulet.getProgrmId());
        	 // Implementation classes sit one level below the service interface folder, in a
        	 // subfolder named impl.
        	 folder = JAVA_PATH_PREFIX + FS + pckage + FS + subPckage + FS + programId + FS + "service" + FS + "impl";
        	// Named with the "ServiceImpl.java" suffix, next to the "Service.java" interface that
        	// makeServiceInterface writes one folder up.
        	fileName = folder + FS + Util.toFirstUpperCase(programId) + "ServiceImpl.java";
        	if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
        		System.out.println( fileName   + " ServiceImp가 이미 존재! -_-;");
        	}
        	else {
        		FileMng.mkdirs(folder);
        		FileMng.fileWrite(fileName, new ServiceImplBuilder().makeSource(bulet, dao), "utf-8");
        		System.out.println( fileName   + " ServiceImp 생성 성공! ^_^v");
        	}
        } catch (Exception e) {
			 System.out.println( fileName   + " ServiceImp 생성 실패! -_-;");
			new exception(new Throwable(), e);
        }
     }
	/**
	 * 서비스 인터페이스 빌드 
	 */
     @Override
     public void makeServiceInterface(Bulet bulet, Dao dao)  throws Exception{
         try {
         	String pckage = Util.toCamelCase(bulet.getPckageNm());
         	String subPckage = Util.toCamelCase(bulet.getSubPackageId());
         	String programId = Util.toCamelCase(bulet.getProgrmId());
        	// The service folder is the parent of both the mapper and impl folders used by the
        	// other methods.
        	folder = JAVA_PATH_PREFIX + FS + pckage + FS + subPckage + FS + programId + FS + "service";
        	fileName = folder + FS + Util.toFirstUpperCase(programId) + "Service.java";   
        	if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
        		System.out.println( fileName   + " ServiceInterface가 이미 존재! ^_^;");
        	}
        	else {
	        	FileMng.mkdirs(folder);
	        	FileMng.fileWrite(fileName, new ServiceInterfaceBuilder().makeSource(bulet, dao), "utf-8");
	        	System.out.println( fileName   + " ServiceInterface생성 성공! ^_^v");
        	}
         } catch (Exception e) {
        	 System.out.println( fileName   + " ServiceInterface 생성 실패! -_-;");
 			new exception(new Throwable(), e);
         }
     }
	/**
	 * 컨트롤러 빌드 
	 */
     @Override
     public void makeController(Bulet bulet, Dao dao)  throws Exception{
         try {
         	String pckage = Util.toCamelCase(bulet.getPckageNm());
         	String subPckage = Util.toCamelCase(bulet.getSubPackageId());
         	String programId = Util.toCamelCase(bulet.getProgrmId());
        	// The controller and the view class are both written to the web folder.
        	folder = JAVA_PATH_PREFIX + FS + pckage + FS + subPckage + FS + programId + FS + "web";
        	fileName = folder + FS + Util.toFirstUpperCase(programId) + "Controller.java";  
        	if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
        		System.out.println( fileName   + " Controller가 이미 존재! ^_^;");
        	}
        	else {
	        	FileMng.mkdirs(folder);
	        	FileMng.fileWrite(fileName, new ControllerBuilder().makeSource(bulet, dao), "utf-8");
	        	System.out.println( fileName   + " Controller 생성 성공! ^_^v");
        	}
         } catch (Exception e) {
        	 System.out.println( fileName   + " Controller 생성 실패! -_-;");
 			new exception(new Throwable(), e);
         }
     }
 	/**
	 * 뷰 빌드 
	 */
     @Override
     public void makeView(Bulet bulet, Dao dao)  throws Exception{
         try {
         	String pckage = Util.toCamelCase(bulet.getPckageNm());
         	String subPckage = Util.toCamelCase(bulet.getSubPackageId());
         	String programId = Util.toCamelCase(bulet.getProgrmId());
        	folder = JAVA_PATH_PREFIX + FS + pckage + FS + subPckage + FS + programId + FS + "web";
        	// The "View.java" suffix keeps this file apart from the controller in the same web
        	// folder.
        	fileName = folder + FS + Util.toFirstUpperCase(programId) + "View.java";   
        	if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
        		System.out.println( fileName   + " View가 이미 존재! ^_^;");
        	}
        	else {
                FileMng.mkdirs(folder);
	        	FileMng.fileWrite(fileName, new ViewBuilder().makeSource(bulet, dao), "utf-8");
	        	System.out.println( fileName   + " View 생성 성공! ^_^v");
        	}
         } catch (Exception e) {
        	 System.out.println( fileName   + " View 생성 실패! -_-;");
 			new exception(new Throwable(), e);
         }
     }
  	/**
  	 * Validator xml 빌드 
  	 */
  	 @Override
  	 public void makeValidator(Bulet bulet, Dao dao)  throws Exception{
         try {
         	String pckage = Util.toCamelCase(bulet.getPckageNm());
         	String subPckage = Util.toCamelCase(bulet.getSubPackageId());
         	String programId = Util.toCamelCase(bulet.getProgrmId());
        	// The validator XML goes into a validator subfolder under web, named with the
        	// capitalized program id and an .xml extension.
        	folder = JAVA_PATH_PREFIX + FS + pckage + FS + subPckage + FS + programId + FS + "web" + FS + "validator";
        	fileName = folder + FS + Util.toFirstUpperCase(programId) + ".xml";   
        	if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
        		System.out.println( fileName   + " Validator 가 이미 존재! ^_^;");
        	}
        	else {
                FileMng.mkdirs(folder);
	        	FileMng.fileWrite(fileName, new ValidatorBuilder().makeSource(bulet, dao), "utf-8");
	        	System.out.println( fileName   + " Validator 생성 성공! ^_^v");
        	}
         } catch (Exception e) {
        	 System.out.println( fileName   + " Validator 생성 실패! -_-;");
        	 new exception(new Throwable(), e);
         }
     }
  	/**
	 * JSP 빌드 
	 */
	@Override
	public void makeJsp(Bulet bulet, Dao dao)  throws Exception{
		try {
        	String pckage = Util.toCamelCase(bulet.getPckageNm());
    	    String subPckage = Util.toCamelCase(bulet.getSubPackageId());
        	String programId = Util.toCamelCase(bulet.getProgrmId());
        	String relTableName = Util.nvlStr(bulet.getRelTableName());
        	// The JSP folder has no layer subfolder after the program id, unlike the Java
        	// artifacts: JSP base/p/s/g.
        	folder = JSP_PATH_PREFIX + FS + pckage + FS + subPckage + FS + programId;
        	// The file name uses the converted program id without first-letter capitalization,
        	// e.g. g.jsp for program id g.
        	fileName = folder + FS +  programId   + ".jsp";        
        	 if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
        		 System.out.println(fileName   + " Jsp 가 이미 존재! ^_^;");
        	 }
        	 else {   
        		 FileMng.mkdirs(folder);
        		 // The JSP text comes from JspBuilder with the same Bulet and Dao that every other
        		 // make method passes to its builder.
        		 FileMng.fileWrite(fileName, new JspBuilder().makeSource(bulet, dao), "utf-8");
        		 System.out.println( fileName   + " Jsp 생성 성공! ^_^v");
        	 }
		} catch (Exception e) {
			 // The failure message here reads SearchJsp while the success and exists messages read
			 // Jsp.
			 System.out.println( fileName   + " SearchJsp 생성 실패! -_-;");
			 new exception(new Throwable(), e);
        }
	}
	/**
	 * JS 빌드 
	 */
	@Override
	public void makeJs(Bulet bulet, Dao dao)  throws Exception{
		try {
    	String pckage = Util.toCamelCase(bulet.getPckageNm());
	    String subPckage = Util.toCamelCase(bulet.getSubPackageId());
    	String programId = Util.toCamelCase(bulet.getProgrmId());
    	String relTableName = Util.nvlStr(bulet.getRelTableName());
    	// The JS path mirrors the JSP one under the JS base: JS base/p/s/g/g.js.
    	folder = JS_PATH_PREFIX + FS + pckage + FS + subPckage + FS + programId;
    	fileName = folder + FS +  programId   + ".js";        
    	 // Uses the same keep-or-overwrite rule as every other artifact.
    	 if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
    		 System.out.println(fileName   + " Js 가 이미 존재! ^_^;");
    	 }
    	 else {   
    		 FileMng.mkdirs(folder);
    		 // Written through the same FileMng call with UTF-8 encoding as every other file.
    		 FileMng.fileWrite(fileName, new JsBuilder().makeSource(bulet, dao), "utf-8");
    		 System.out.println( fileName   + " Js 생성 성공! ^_^v");
    	 }
	} catch (Exception e) {
		 System.out.println( fileName   + " Js 생성 실패! -_-;");
		 // As in the other methods, the failure is reported and wrapped but not rethrown.
		 new exception(new Throwable(), e);
    }
}

}
