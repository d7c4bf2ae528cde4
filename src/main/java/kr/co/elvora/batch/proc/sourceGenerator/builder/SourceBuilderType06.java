/*
 * Writes the generated source files for one program description of the type06 layout. Each make
 * method camel-cases the Bulet's package name, sub-package id and program id, and builds a folder
 * and file name under a base path read from properties. It then asks the matching type06 template
 * builder for the text and writes it as UTF-8. An existing file is kept unless the Bulet allows
 * overwrite. Each method catches its own exception, prints a failure line and hands the exception
 * to the shared exception class. The folder and fileName fields are scratch state that every call
 * overwrites.
 */
package kr.co.elvora.batch.proc.sourceGenerator.builder;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.type06.ControllerBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type06.EntityBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type06.JsBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type06.JspBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type06.MapperBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type06.MapperInterfaceBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type06.ServiceImplBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type06.ServiceInterfaceBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type06.ValidatorBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type06.ViewBuilder;
import kr.co.elvora.batch.share.FileMng;
import kr.co.elvora.batch.share.PropertiesInfo;
import kr.co.elvora.batch.share.Util;
import kr.co.elvora.batch.share.exception;

public class SourceBuilderType06 extends Builder {
	/**
	 * Set by every make method before it writes. One instance must not run two make calls at once,
	 * or their paths would mix.
	 */
	private String folder;
	/**
	 * Also read by each catch block for its failure message. If the exception comes before this
	 * method sets it, the message shows the previous call's path, or null on the first call.
	 */
	private String fileName;

	/**
	 * Joined by string concatenation. Every expression using it already contains a String, so the
	 * char is appended as text, not added as a number.
	 */
	private char FS='/';

	/**
	 * The three base paths and three database suffixes are read once in the constructor and stay
	 * fixed for this instance.
	 */
	private String JAVA_PATH_PREFIX;
	private String JSP_PATH_PREFIX;
	private String JS_PATH_PREFIX;
	private String XML_PATH_SUBFIX_ORACLE;
    private String XML_PATH_SUBFIX_MSSQL;
    private String XML_PATH_SUBFIX_MYSQL;

	/**
	 * Property keys are Globals.javaBasePath, jspBasePath and jsBasePath, plus one xmlBasePath key
	 * per supported database (oracle, mssql, mysql).
	 */
	public SourceBuilderType06(PropertiesInfo info){
		JAVA_PATH_PREFIX = info.getProperty("Globals.javaBasePath");
		JSP_PATH_PREFIX = info.getProperty("Globals.jspBasePath");
		JS_PATH_PREFIX = info.getProperty("Globals.jsBasePath");
		
		XML_PATH_SUBFIX_ORACLE = info.getProperty("Globals.xmlBasePath.oracle");
		XML_PATH_SUBFIX_MSSQL = info.getProperty("Globals.xmlBasePath.mssql");
		XML_PATH_SUBFIX_MYSQL = info.getProperty("Globals.xmlBasePath.mysql");
	}

	/*
	 * 엔티티 생성
	 */
	@Override
	public void makeEntity(Bulet bulet, Dao dao) throws Exception {
		try {
			String packageName = Util.toCamelCase(bulet.getPckageNm());
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());

			// If the camel-cased ids are a, b and c, the entity goes to
			// JAVA_PATH_PREFIX/a/b/c/entity. Every Java artifact below follows the same
			// prefix/a/b/c shape and changes only the trailing folders.
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId + FS + "entity";
			// The class file name is the program id with its first letter raised, e.g. c plus
			// ".java" after toFirstUpperCase.
			fileName = folder + FS + Util.toFirstUpperCase(programId) + ".java";

			// The file is skipped only when it exists and overwrite is off. A missing file is
			// always written, whatever the overwrite flag.
			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " 엔티티가 이미 존재! -_-;");
			}else{
				// Creates the whole folder chain first so fileWrite has a directory to write into.
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new EntityBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " 엔티티 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " 엔티티 생성 실패! -_-;");
			// The catch does not rethrow by itself, so the declared throws clause is not reached
			// from this block.
			new exception(new Throwable(), e);
		}
	}

	/*
	 * 맵퍼파일 생성
	 */
	@Override
	public void makeMapper(Bulet bulet, Dao dao) throws Exception {
		try {
			String packageName = Util.toCamelCase(bulet.getPckageNm());
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());
			// Compared with equals below, so a null value throws NullPointerException, which this
			// method's catch reports as a mapper failure.
			String databaseGubun = bulet.getDatabaseGubun();

			String xmlPath = "";
			// Matching is exact and case-sensitive. Any value other than oracle, mssql or mysql
			// leaves xmlPath empty.
			if(databaseGubun.equals("oracle"))
				xmlPath = XML_PATH_SUBFIX_ORACLE;
			else if(databaseGubun.equals("mssql"))
				xmlPath = XML_PATH_SUBFIX_MSSQL;
			else if(databaseGubun.equals("mysql"))
				xmlPath = XML_PATH_SUBFIX_MYSQL;
			// Covers a supported database whose property was not set, so the next check can safely
			// call equals.
			if(xmlPath == null) xmlPath = "";
			// With an empty suffix the XML sits directly in service/mapper. With suffix "x" the
			// branch wraps it as "/x/", and the folder ends in mapper/x/.
			if(!xmlPath.equals("")){
				xmlPath = FS + xmlPath + FS;
			}

			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId
							+ FS + "service" + FS + "mapper" + xmlPath;
			// The SQL map is named after the raised program id with "Sqlmap.xml" appended.
			fileName = folder + FS + Util.toFirstUpperCase(programId) + "Sqlmap.xml";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " 맵퍼가 이미 존재! ^_^;");
			}else{
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new MapperBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " 맵퍼 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " 맵퍼 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}

	}

	/*
	 * 맵퍼 인터페이스 생성
	 */
	@Override
	public void makeMapperInterface(Bulet bulet, Dao dao) throws Exception {

		try {
			String packageName = Util.toCamelCase(bulet.getPckageNm());
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());

			// Uses the same service/mapper folder as the SQL map when no database suffix applies.
			// The interface is named with "Mapper.java".
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId
							+ FS + "service" + FS + "mapper";
			fileName = folder + FS + Util.toFirstUpperCase(programId) + "Mapper.java";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " 맵퍼인터페이스가 이미 존재! ^_^;");
			}else{
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new MapperInterfaceBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " 맵퍼인터페이스 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " 맵퍼인터페이스 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}

	}

	/*
	 * ServiceImpl생성
	 */
	@Override
	public void makeServiceImpl(Bulet bulet, Dao dao) throws Exception {
		try {
			String packageName = Util.toCamelCase(bulet.getPckageNm());
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());

			// The implementation goes one level below the service interface, in service/impl.
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId
							+ FS + "service" + FS + "impl";
			fileName = folder + FS + Util.toFirstUpperCase(programId) + "ServiceImpl.java";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " ServiceImp가 이미 존재! -_-;");
			}else{
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new ServiceImplBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " ServiceImp 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " ServiceImp 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	/*
	 * Service Inteface생성
	 */
	@Override
	public void makeServiceInterface(Bulet bulet, Dao dao) throws Exception {
		try{
			String packageName = Util.toCamelCase(bulet.getPckageNm());
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());

			// The interface sits in the service folder itself, above the mapper and impl folders.
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId
							+ FS + "service";
			fileName = folder + FS + Util.toFirstUpperCase(programId) + "Service.java";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " ServiceInterface가 이미 존재! ^_^;");
			}else{
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new ServiceInterfaceBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " ServiceInterface생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " ServiceInterface 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}


	/*
	 * Controller 생성
	 */
	@Override
	public void makeController(Bulet bulet, Dao dao) throws Exception {
		try {
			String packageName = Util.toCamelCase(bulet.getPckageNm());
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());

			// Controller and View share the web folder and differ only by the file-name suffix.
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId
							+ FS + "web";
			fileName = folder + FS + Util.toFirstUpperCase(programId) + "Controller.java";
			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " Controller가 이미 존재! ^_^;");
			}else{
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new ControllerBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " Controller 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " Controller 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	/*
	 * View Controller 생성
	 */
	@Override
	public void makeView(Bulet bulet, Dao dao) throws Exception {
		try {
			String packageName = Util.toCamelCase(bulet.getPckageNm());
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());

			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId
							+ FS + "web";
			// Written by ViewBuilder. Having its own file name keeps it from clashing with the
			// Controller in the same folder.
			fileName = folder + FS + Util.toFirstUpperCase(programId) + "View.java";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " View가 이미 존재! ^_^;");
			}else{
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new ViewBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " View 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " View 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}

	}

	/*
	 * Validator 생성
	 */
	@Override
	public void makeValidator(Bulet bulet, Dao dao) throws Exception {
		try {
			String packageName = Util.toCamelCase(bulet.getPckageNm());
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());

			// Validator rules go under web/validator as an XML file named only by the raised
			// program id.
			folder = JAVA_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId
							+ FS + "web" + FS + "validator";
			fileName = folder + FS + Util.toFirstUpperCase(programId) + ".xml";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " Validator 가 이미 존재! ^_^;");
			}else{
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new ValidatorBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " Validator 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " Validator 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}


	/*
	 * Jsp 생성
	 */
	@Override
	public void makeJsp(Bulet bulet, Dao dao) throws Exception{
		try {
			String packageName = Util.toCamelCase(bulet.getPckageNm());
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());

			// Uses the JSP base path instead of the Java one, and has no trailing type folder. The
			// page lands in prefix/a/b/c.
			folder = JSP_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId;
			// Unlike the Java files, the JSP name keeps the camel-cased program id as is, without
			// raising its first letter.
			fileName = folder + FS + programId + ".jsp";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " Jsp 가 이미 존재! ^_^;");
			}else{
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new JspBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " Jsp 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " SearchJsp 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}


	/*
	 * Js 생성
	 */
	@Override
	public void makeJs(Bulet bulet, Dao dao) throws Exception{
		try {
			String packageName = Util.toCamelCase(bulet.getPckageNm());
			String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
			String programId = Util.toCamelCase(bulet.getProgrmId());

			// Mirrors makeJsp under the JS base path. The script name is also the unraised program
			// id plus ".js".
			folder = JS_PATH_PREFIX + FS + packageName + FS + subPackageName + FS + programId;
			fileName = folder + FS + programId + ".js";

			// The same existence and overwrite rule as every other artifact, so a rerun without
			// overwrite leaves hand-edited scripts untouched.
			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " Js 가 이미 존재! ^_^;");
			}else{
				FileMng.mkdirs(folder);
				// The text comes from JsBuilder and is written as UTF-8 like all other generated
				// files.
				FileMng.fileWrite(fileName, new JsBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " Js 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			// Reports the path set above, since any exception after the file name is built still
			// sees this call's fileName.
			System.out.println(fileName + " Js 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}


}
