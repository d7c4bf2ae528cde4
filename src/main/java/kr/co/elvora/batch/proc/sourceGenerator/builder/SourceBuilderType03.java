/*
 * Generates the source files for one program described by a Bulet, one method per artifact. Each
 * method builds a target path from a base path set in the constructor plus the camel-cased
 * package, sub-package and program identifiers. It then writes the text from that artifact's
 * template builder, or skips the write when the file already exists and overwrite is off. Failures
 * are caught, printed with the file name and passed to exception instead of being rethrown. The
 * folder and fileName fields are reassigned by every call, so an instance only ever holds the most
 * recent target path.
 */
package kr.co.elvora.batch.proc.sourceGenerator.builder;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.type03.ControllerBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type03.EntityBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type03.JsBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type03.JspBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type03.MapperBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type03.MapperInterfaceBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type03.ServiceImplBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type03.ServiceInterfaceBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type03.ValidatorBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type03.ViewBuilder;
import kr.co.elvora.batch.share.FileMng;
import kr.co.elvora.batch.share.PropertiesInfo;
import kr.co.elvora.batch.share.Util;
import kr.co.elvora.batch.share.exception;

/**
 * 실제 소스 파일을 생성하는 클라스<br>
 */
public class SourceBuilderType03 extends Builder {

	// ==============================================================================================
	// field
	// ==============================================================================================
	private String folder;
	/**
	 * Also read by each catch block; if a call fails before assigning it, for example inside
	 * toCamelCase, the failure message shows the previous call's file name, or null on the first
	 * call.
	 */
	private String fileName;
	/**
	 * Fixed to '/' whatever the host system is; being a char, it joins into the surrounding string
	 * concatenation as a single character.
	 */
	private char FS = '/'; // file separator
	/**
	 * Java, JSP and JS files each use one of these three prefixes; all three are read once at
	 * construction and never refreshed.
	 */
	private String JAVA_PATH_PREFIX;
	private String JSP_PATH_PREFIX;
	private String JS_PATH_PREFIX;

	// ==============================================================================================
	// constructer
	// ==============================================================================================

	/**
	 * 생성자<br>
	 * @param properties 기본 경로 설정 정보
	 */
	public SourceBuilderType03(PropertiesInfo properties) {
		// The three property keys are looked up here only, so changing the configured paths later
		// needs a new builder instance.
		this.JAVA_PATH_PREFIX = properties.getProperty("Globals.javaBasePath");
		this.JSP_PATH_PREFIX = properties.getProperty("Globals.jspBasePath");
		this.JS_PATH_PREFIX = properties.getProperty("Globals.jsBasePath");
	}

	// ==============================================================================================
	// Override
	// ==============================================================================================
	@Override
	public void makeEntity(Bulet bulet, Dao dao) throws Exception {
		try {
			// All three identifiers are camel-cased the same way in every make method, so every
			// artifact for one Bulet lands under the same package/sub-package/program branch.
			String pckageNm = Util.toCamelCase(bulet.getPckageNm());
			String subPckageNm = Util.toCamelCase(bulet.getSubPackageId());
			String progrmId = Util.toCamelCase(bulet.getProgrmId());

			// With javaBasePath "src" and camel-cased ids "a", "b", "c", this yields
			// "src/a/b/c/entity".
			this.folder = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + progrmId + FS + "entity";
			// The class file takes the program id with its first letter upper-cased, so the file
			// name matches the class name inside it.
			this.fileName = folder + FS + Util.toFirstUpperCase(progrmId) + ".java";

			// A write happens when the file is missing or overwrite is on; only an existing file
			// with overwrite off is left untouched and reported.
			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " 엔티티가 이미 존재! -_-;");
			} else {
				// Directories are created before writing so a first-time, deeply nested target
				// folder does not make fileWrite fail.
				FileMng.mkdirs(folder);
				// A fresh template builder is made per call; its makeSource result for this bulet
				// and dao is written in UTF-8.
				FileMng.fileWrite(fileName, new EntityBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " 엔티티 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " 엔티티 생성 실패! -_-;");
			// The error is handed to exception and not rethrown, so despite the throws clause the
			// method returns normally and a caller can go on to the next artifact.
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeMapper(Bulet bulet, Dao dao) throws Exception {
		try {
			String pckageNm = Util.toCamelCase(bulet.getPckageNm());
			String subPckageNm = Util.toCamelCase(bulet.getSubPackageId());
			String progrmId = Util.toCamelCase(bulet.getProgrmId());

			// The SQL map XML and the mapper interface share this service/mapper folder and differ
			// only by the Sqlmap.xml or Mapper.java suffix.
			this.folder = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + progrmId + FS + "service" + FS + "mapper";
			this.fileName = folder + FS + Util.toFirstUpperCase(progrmId) + "Sqlmap.xml";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " 맵퍼가 이미 존재! ^_^;");
			} else {
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new MapperBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " 맵퍼 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " 맵퍼 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeMapperInterface(Bulet bulet, Dao dao) throws Exception {
		try {
			String pckageNm = Util.toCamelCase(bulet.getPckageNm());
			String subPckageNm = Util.toCamelCase(bulet.getSubPackageId());
			String progrmId = Util.toCamelCase(bulet.getProgrmId());

			this.folder = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + progrmId + FS + "service" + FS + "mapper";
			// Same folder as makeMapper; only the suffix Mapper.java keeps the two files apart.
			this.fileName = folder + FS + Util.toFirstUpperCase(progrmId) + "Mapper.java";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " 맵퍼인터페이스가 이미 존재! ^_^;");
			} else {
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new MapperInterfaceBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " 맵퍼인터페이스 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " 맵퍼인터페이스 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeServiceImpl(Bulet bulet, Dao dao) throws Exception {
		try {
			String pckageNm = Util.toCamelCase(bulet.getPckageNm());
			String subPckageNm = Util.toCamelCase(bulet.getSubPackageId());
			String progrmId = Util.toCamelCase(bulet.getProgrmId());

			// Implementations go one level below the service interface folder, under service/impl.
			this.folder = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + progrmId + FS + "service" + FS + "impl";
			this.fileName = folder + FS + Util.toFirstUpperCase(progrmId) + "ServiceImpl.java";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " ServiceImp가 이미 존재! -_-;");
			} else {
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new ServiceImplBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " ServiceImp 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " ServiceImp 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeServiceInterface(Bulet bulet, Dao dao) throws Exception {
		try {
			String pckageNm = Util.toCamelCase(bulet.getPckageNm());
			String subPckageNm = Util.toCamelCase(bulet.getSubPackageId());
			String progrmId = Util.toCamelCase(bulet.getProgrmId());

			// The service interface sits in the service folder itself, the parent of both the
			// mapper and impl folders.
			this.folder = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + progrmId + FS + "service";
			this.fileName = folder + FS + Util.toFirstUpperCase(progrmId) + "Service.java";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " ServiceInterface가 이미 존재! ^_^;");
			} else {
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new ServiceInterfaceBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " ServiceInterface생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " ServiceInterface 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeController(Bulet bulet, Dao dao) throws Exception {
		try {
			String pckageNm = Util.toCamelCase(bulet.getPckageNm());
			String subPckageNm = Util.toCamelCase(bulet.getSubPackageId());
			String progrmId = Util.toCamelCase(bulet.getProgrmId());

			// Controller and view share the web folder, told apart by the Controller.java and
			// View.java suffixes.
			this.folder = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + progrmId + FS + "web";
			this.fileName = folder + FS + Util.toFirstUpperCase(progrmId) + "Controller.java";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " Controller가 이미 존재! ^_^;");
			} else {
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new ControllerBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " Controller 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " Controller 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeView(Bulet bulet, Dao dao) throws Exception {
		try {
			String pckageNm = Util.toCamelCase(bulet.getPckageNm());
			String subPckageNm = Util.toCamelCase(bulet.getSubPackageId());
			String progrmId = Util.toCamelCase(bulet.getProgrmId());

			this.folder = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + progrmId + FS + "web";
			// Same folder as makeController, so a view and controller for one program always end
			// up side by side.
			this.fileName = folder + FS + Util.toFirstUpperCase(progrmId) + "View.java";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " View가 이미 존재! ^_^;");
			} else {
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new ViewBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " View 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " View 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeValidator(Bulet bulet, Dao dao) throws Exception {
		try {
			String pckageNm = Util.toCamelCase(bulet.getPckageNm());
			String subPckageNm = Util.toCamelCase(bulet.getSubPackageId());
			String progrmId = Util.toCamelCase(bulet.getProgrmId());

			// The validator is an XML file named by the upper-cased program id with no suffix,
			// placed under web/validator.
			this.folder = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + progrmId + FS + "web" + FS + "validator";
			this.fileName = folder + FS + Util.toFirstUpperCase(progrmId) + ".xml";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " Validator 가 이미 존재! ^_^;");
			} else {
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new ValidatorBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " Validator 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " Validator 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeJsp(Bulet bulet, Dao dao) throws Exception {
		try {
			String pckageNm = Util.toCamelCase(bulet.getPckageNm());
			String subPckageNm = Util.toCamelCase(bulet.getSubPackageId());
			String progrmId = Util.toCamelCase(bulet.getProgrmId());

			// JSP output uses the JSP base path and no artifact subfolder; the file name keeps the
			// camel-cased id without upper-casing its first letter, unlike the Java artifacts.
			this.folder = JSP_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + progrmId;
			this.fileName = folder + FS + progrmId + ".jsp";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " Jsp 가 이미 존재! ^_^;");
			} else {
				FileMng.mkdirs(folder);
				FileMng.fileWrite(fileName, new JspBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " Jsp 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " SearchJsp 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}

	@Override
	public void makeJs(Bulet bulet, Dao dao) throws Exception {
		try {
			String pckageNm = Util.toCamelCase(bulet.getPckageNm());
			String subPckageNm = Util.toCamelCase(bulet.getSubPackageId());
			String progrmId = Util.toCamelCase(bulet.getProgrmId());

			// JS output mirrors the JSP layout under the JS base path, so a program's .jsp and .js
			// share the same relative folder and base name.
			this.folder = JS_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + progrmId;
			this.fileName = folder + FS + progrmId + ".js";

			if (FileMng.isFileExist(fileName) && !bulet.isOverWrite()) {
				System.out.println(fileName + " Js 가 이미 존재! ^_^;");
			} else {
				FileMng.mkdirs(folder);
				// Written in UTF-8 like every other artifact, keeping the generated script's text
				// encoding consistent with the page that loads it.
				FileMng.fileWrite(fileName, new JsBuilder().makeSource(bulet, dao), "utf-8");
				System.out.println(fileName + " Js 생성 성공! ^_^v");
			}
		} catch (Exception e) {
			System.out.println(fileName + " Js 생성 실패! -_-;");
			new exception(new Throwable(), e);
		}
	}
}

// End of file. /////////////////////////////////////////////////////////////////////////////////////
