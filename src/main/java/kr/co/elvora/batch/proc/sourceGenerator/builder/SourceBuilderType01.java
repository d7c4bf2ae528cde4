/*
 * Writes the generated source files for one program, one file per method. Each method camel-cases
 * the package name, sub-package id and program id from the Bulet, joins them under a base path
 * read from properties at construction, and builds a file name from the program id plus a fixed
 * suffix. If that file already exists and the Bulet's overwrite flag is off, it only prints a
 * notice. Otherwise it creates the folder and writes the matching type01 template's makeSource
 * output as UTF-8. Any exception is caught and a failure line is printed; the catch block itself
 * does not rethrow.
 */
package kr.co.elvora.batch.proc.sourceGenerator.builder;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.type01.ControllerBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type01.EntityBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type01.JsBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type01.JspBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type01.MapperBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type01.MapperInterfaceBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type01.ServiceImplBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type01.ServiceInterfaceBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type01.ValidatorBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type01.ViewBuilder;
import kr.co.elvora.batch.share.FileMng;
import kr.co.elvora.batch.share.PropertiesInfo;
import kr.co.elvora.batch.share.Util;
import kr.co.elvora.batch.share.exception;

public class SourceBuilderType01 extends Builder{
	/**
	 * Scratch values that every make method sets before use and the next call overwrites, so one
	 * instance should not run these methods concurrently; the catch blocks print fileName as it
	 * stands when the exception hits.
	 */
	private String folder, fileName;
	/**
	 * The separator is fixed to '/', not the platform's. Each path expression starts with a
	 * String, so FS is appended as a character, whereas two chars added together first would be
	 * summed as numbers.
	 */
	private char FS = '/';
	/**
	 * Base directories: Java, mapper XML and validator XML files go under JAVA_PATH_PREFIX, JSP
	 * files under JSP_PATH_PREFIX and script files under JS_PATH_PREFIX.
	 */
	private String JAVA_PATH_PREFIX;
	private String JSP_PATH_PREFIX;
	private String JS_PATH_PREFIX;

	/**
	 * Reads the three base paths once from the Globals.* keys; later property changes do not
	 * affect an existing instance.
	 */
	public SourceBuilderType01(PropertiesInfo properties ) {
		JAVA_PATH_PREFIX = properties.getProperty("Globals.javaBasePath");
		JSP_PATH_PREFIX = properties.getProperty("Globals.jspBasePath");
		JS_PATH_PREFIX = properties.getProperty("Globals.jsBasePath");
	}
	
	@Override
	public void makeEntity( Bulet bulet, Dao dao )  throws Exception {
		try { 
	//		필요한 데이터를 가져와서
			String packageName = Util.toCamelCase(bulet.getPckageNm()) ;
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());
			
	//		파일 존재 여부 체크
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId + FS + "entity";
			// Example: with camel-cased ids pkg, sub and order, folder is
			// <javaBasePath>/pkg/sub/order/entity and the file is that folder plus
			// toFirstUpperCase(order) + ".java".
			fileName = folder + FS + Util.toFirstUpperCase(programId)+".java";
			
			// The file is written when it is missing or isOverWrite() is true; an existing file
			// with the flag off is left untouched, and that counts as a normal return, not a
			// failure.
			if(FileMng.isFileExist(fileName) && !bulet.isOverWrite()){
				System.out.println(fileName+" 엔티티가 이미 존재! -_-;");
			}else{
	//			없다면 폴더를 만들고
				FileMng.mkdirs(folder);
	//			파일을 생성
				FileMng.fileWrite(fileName, new EntityBuilder().makeSource(bulet,dao), "utf-8");
				System.out.println(fileName+" 엔티티 생성 성공! ^_^v");
			}
			
		} catch (Exception e) {
			System.out.println(fileName+" 엔티티 생성 실패! -_-;");
			// The exception helper receives a fresh Throwable along with the caught cause; nothing
			// is rethrown here, so when the helper returns normally BuildDirector.construct goes
			// on to the next make call.
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeMapper( Bulet bulet, Dao dao ) throws Exception{
		try { 
	//		필요한 데이터를 가져와서
			String packageName = Util.toCamelCase(bulet.getPckageNm()) ;
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());
			
	//		파일 존재 여부 체크
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId + FS + "service" + FS + "mapper";
			// The mapper XML lives in service/mapper under the Java base path, and it is the only
			// file BuildDirector writes when startChk is false.
			fileName = folder + FS + Util.toFirstUpperCase(programId)+"Sqlmap.xml";
			
			if(FileMng.isFileExist(fileName) && !bulet.isOverWrite()){
				System.out.println(fileName+" 맵퍼가 이미 존재! ^_^;");
			}else{
	//			없다면 폴더를 만들고
				FileMng.mkdirs(folder);
	//			파일을 생성
				FileMng.fileWrite(fileName, new MapperBuilder().makeSource(bulet,dao), "utf-8");
				System.out.println(fileName+" 맵퍼 생성 성공! ^_^v");
			}
			
		} catch (Exception e) {
			System.out.println(fileName+" 맵퍼 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeMapperInterface( Bulet bulet, Dao dao ) throws Exception{
		try { 
	//		필요한 데이터를 가져와서
			String packageName = Util.toCamelCase(bulet.getPckageNm()) ;
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());
			
	//		파일 존재 여부 체크
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId + FS + "service" + FS + "impl";
			// Shares the service/impl folder with makeServiceImpl; only the Mapper.java and
			// ServiceImpl.java suffixes keep the two files apart.
			fileName = folder + FS + Util.toFirstUpperCase(programId)+"Mapper.java";
			
			if(FileMng.isFileExist(fileName) && !bulet.isOverWrite()){
				System.out.println(fileName+" 맵퍼인터페이스가 이미 존재! ^_^;");
			}else{
	//			없다면 폴더를 만들고
				FileMng.mkdirs(folder);
	//			파일을 생성
				FileMng.fileWrite(fileName, new MapperInterfaceBuilder().makeSource(bulet,dao), "utf-8");
				System.out.println(fileName+" 맵퍼인터페이스 생성 성공! ^_^v");
			}
			
		} catch (Exception e) {
			System.out.println(fileName+" 맵퍼인터페이스 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeServiceImpl( Bulet bulet, Dao dao ) throws Exception{
		try { 
	//		필요한 데이터를 가져와서
			String packageName = Util.toCamelCase(bulet.getPckageNm()) ;
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());
			
	//		파일 존재 여부 체크
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId + FS + "service" + FS + "impl";
			// Same folder as the Mapper.java written by makeMapperInterface, told apart by the
			// ServiceImpl.java suffix.
			fileName = folder + FS + Util.toFirstUpperCase(programId)+"ServiceImpl.java";
			
			if(FileMng.isFileExist(fileName) && !bulet.isOverWrite()){
				System.out.println(fileName+" ServiceImp가 이미 존재! -_-;");
			}else{
	//			없다면 폴더를 만들고
				FileMng.mkdirs(folder);
	//			파일을 생성
				FileMng.fileWrite(fileName, new ServiceImplBuilder().makeSource(bulet,dao), "utf-8");
				System.out.println(fileName+" ServiceImp 생성 성공! ^_^v");
			}
			
		} catch (Exception e) {
			System.out.println(fileName+" ServiceImp 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeServiceInterface( Bulet bulet, Dao dao ) throws Exception{
		try { 
	//		필요한 데이터를 가져와서
			String packageName = Util.toCamelCase(bulet.getPckageNm()) ;
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());
			
	//		파일 존재 여부 체크
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId + FS + "service";
			// The service interface sits one level above impl, directly in the service folder.
			fileName = folder + FS + Util.toFirstUpperCase(programId)+"Service.java";
			
			if(FileMng.isFileExist(fileName) && !bulet.isOverWrite()){
				System.out.println(fileName+" ServiceInterface가 이미 존재! ^_^;");
			}else{
	//			없다면 폴더를 만들고
				FileMng.mkdirs(folder);
	//			파일을 생성
				FileMng.fileWrite(fileName, new ServiceInterfaceBuilder().makeSource(bulet,dao), "utf-8");
				System.out.println(fileName+" ServiceInterface생성 성공! ^_^v");
			}
			
		} catch (Exception e) {
			System.out.println(fileName+" ServiceInterface 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeController( Bulet bulet, Dao dao ) throws Exception{
		try { 
	//		필요한 데이터를 가져와서
			String packageName = Util.toCamelCase(bulet.getPckageNm()) ;
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());
			
	//		파일 존재 여부 체크
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId + FS + "web";
			// The controller and the view from makeView both land in the web folder, told apart by
			// the Controller.java and View.java suffixes.
			fileName = folder + FS + Util.toFirstUpperCase(programId)+"Controller.java";
			
			if(FileMng.isFileExist(fileName) && !bulet.isOverWrite()){
				System.out.println(fileName+" Controller가 이미 존재! ^_^;");
			}else{
	//			없다면 폴더를 만들고
				FileMng.mkdirs(folder);
	//			파일을 생성
				FileMng.fileWrite(fileName, new ControllerBuilder().makeSource(bulet,dao), "utf-8");
				System.out.println(fileName+" Controller 생성 성공! ^_^v");
			}
			
		} catch (Exception e) {
			System.out.println(fileName+" Controller 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeView( Bulet bulet, Dao dao ) throws Exception{
		try { 
	//		필요한 데이터를 가져와서
			String packageName = Util.toCamelCase(bulet.getPckageNm()) ;
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());
			
	//		파일 존재 여부 체크
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId + FS + "web";
			fileName = folder + FS + Util.toFirstUpperCase(programId)+"View.java";
			
			if(FileMng.isFileExist(fileName) && !bulet.isOverWrite()){
				System.out.println(fileName+" View가 이미 존재! ^_^;");
			}else{
	//			없다면 폴더를 만들고
				FileMng.mkdirs(folder);
	//			파일을 생성
				FileMng.fileWrite(fileName, new ViewBuilder().makeSource(bulet,dao), "utf-8");
				System.out.println(fileName+" View 생성 성공! ^_^v");
			}
			
		} catch (Exception e) {
			System.out.println(fileName+" View 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeValidator( Bulet bulet, Dao dao ) throws Exception{
		try { 
	//		필요한 데이터를 가져와서
			String packageName = Util.toCamelCase(bulet.getPckageNm()) ;
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());
			
	//		파일 존재 여부 체크
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId + FS + "web" + FS + "validator";
			// The validator file is the upper-first program id with a plain .xml extension in
			// web/validator, unlike the mapper, whose name ends in Sqlmap.xml and sits in
			// service/mapper.
			fileName = folder + FS + Util.toFirstUpperCase(programId)+".xml";
			
			if(FileMng.isFileExist(fileName) && !bulet.isOverWrite()){
				System.out.println(fileName+" Validator 가 이미 존재! ^_^;");
			}else{
	//			없다면 폴더를 만들고
				FileMng.mkdirs(folder);
	//			파일을 생성
				FileMng.fileWrite(fileName, new ValidatorBuilder().makeSource(bulet,dao), "utf-8");
				System.out.println(fileName+" Validator 생성 성공! ^_^v");
			}
			
		} catch (Exception e) {
			System.out.println(fileName+" Validator 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeJsp( Bulet bulet, Dao dao ) throws Exception {
		try { 
	//		필요한 데이터를 가져와서
			String packageName = Util.toCamelCase(bulet.getPckageNm()) ;
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());
			// The related table name is used only for the JSP file name and is passed through
			// Util.nvlStr before being camel-cased.
			String tableName = Util.nvlStr(bulet.getRelTableName());

	//		파일 존재 여부 체크
			folder = JSP_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId;
			// Unlike the Java files, the camel-cased program id is used without upper-casing its
			// first letter, then Search, then the upper-first camel-cased table name; for program
			// id order and a table name that camel-cases to orderItem this gives order + Search +
			// toFirstUpperCase(orderItem) + .jsp.
			fileName = folder + FS + programId +"Search"+ Util.toFirstUpperCase(Util.toCamelCase(tableName)) + ".jsp";
			
			if(FileMng.isFileExist(fileName) && !bulet.isOverWrite()){
				System.out.println(fileName+" SearchJsp 가 이미 존재! ^_^;");
			}else{
	//			없다면 폴더를 만들고
				FileMng.mkdirs(folder);
	//			파일을 생성
				FileMng.fileWrite(fileName, new JspBuilder().makeSource(bulet,dao), "utf-8");
				System.out.println(fileName+" SearchJsp 생성 성공! ^_^v");
			}
			
		} catch (Exception e) {
			System.out.println(fileName+" SearchJsp 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeJs( Bulet bulet, Dao dao ) throws Exception {
		try { 
	//		필요한 데이터를 가져와서
			String packageName = Util.toCamelCase(bulet.getPckageNm()) ;
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());
            // Read the same way as in makeJsp so that the script and page file names line up.
            String tableName = Util.nvlStr(bulet.getRelTableName());
			
	//		파일 존재 여부 체크
			folder = JS_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId;
			// Builds the same base name as the JSP, but under JS_PATH_PREFIX with a .js extension,
			// so a page and its script pair up by name.
			fileName = folder + FS + programId +"Search" +  Util.toFirstUpperCase(Util.toCamelCase(tableName)) + ".js";
			
			if(FileMng.isFileExist(fileName) && !bulet.isOverWrite()){
				System.out.println(fileName+" Js 가 이미 존재! ^_^;");
			}else{
	//			없다면 폴더를 만들고
				FileMng.mkdirs(folder);
	//			파일을 생성
				FileMng.fileWrite(fileName, new JsBuilder().makeSource(bulet,dao), "utf-8");
				System.out.println(fileName+" Js 생성 성공! ^_^v");
			}
			
		} catch (Exception e) {
			System.out.println(fileName+" Js 생성 실패! -_-;");
			// Failures end here as in the other make methods; the caller sees an exception only if
			// the helper's constructor throws one.
			new exception(new Throwable(), e);
		}
	}
}
