/*
 * Turns one Bulet description into ten generated files: a Java entity, mapper XML and interface,
 * service interface and implementation, controller, view, validator XML, JSP and JS. Each one is
 * written under a directory built from three camel-cased values of the Bulet. Every make method
 * follows the same steps. It puts the directory into the shared folder field and the target path
 * into fileName. If the file exists and overwriting is off, it only prints a message. Otherwise it
 * creates the directories and writes the template builder's output as UTF-8. Failures are printed
 * and passed to the project's exception class instead of being thrown to the caller.
 */
package kr.co.elvora.batch.proc.sourceGenerator.builder;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.type04.ControllerBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type04.EntityBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type04.JsBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type04.JspBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type04.MapperBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type04.MapperInterfaceBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type04.ServiceImplBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type04.ServiceInterfaceBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type04.ValidatorBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type04.ViewBuilder;
import kr.co.elvora.batch.share.FileMng;
import kr.co.elvora.batch.share.PropertiesInfo;
import kr.co.elvora.batch.share.Util;
import kr.co.elvora.batch.share.exception;

/**
 * Implements the Builder methods for the type04 template set. Each method stands alone and reads
 * only its arguments and the three base paths, so the caller decides which artifacts are produced
 * and in what order.
 */
public class SourceBuilderType04 extends Builder {
    /**
     * Target directory of the most recent make call. Each call overwrites it first, so its value
     * only means something within the call that set it.
     */
    private String folder;
    /**
     * Full path of the file the most recent make call targets. Every catch block also reads it for
     * its failure message. A failure raised before this call assigns it reports the path left by
     * the previous call, or null on the first call.
     */
    private String fileName;
    /**
     * Separator joined between every path segment: a forward slash, whatever the platform.
     */
    private char FS = '/';
    /**
     * Base directory for every Java and XML artifact, taken from the Globals.javaBasePath
     * property. The next two fields hold the bases used only by makeJsp and makeJs.
     */
    private String JAVA_PATH_PREFIX;
    private String JSP_PATH_PREFIX;
    private String JS_PATH_PREFIX;

    /**
     * Reads the three base paths once, so later property changes are not seen. If getProperty
     * returns null, string concatenation puts the text null at the start of every path built from
     * that base.
     */
    public SourceBuilderType04(PropertiesInfo prop) {
        this.JAVA_PATH_PREFIX = prop.getProperty("Globals.javaBasePath");
        this.JSP_PATH_PREFIX = prop.getProperty("Globals.jspBasePath");
        this.JS_PATH_PREFIX = prop.getProperty("Globals.jsBasePath");
    }

    /**
     * Example: say the camel-cased package, sub-package and program id are sys, user and member,
     * and toFirstUpperCase(member) yields Member. The entity is then written to
     * JAVA_PATH_PREFIX/sys/user/member/entity/Member.java.
     */
    @Override
    public void makeEntity(Bulet bulet, Dao dao) throws Exception {
        try {
            // The same three segments are derived in every make method. Each of pckageNm,
            // subPackageId and progrmId goes through toCamelCase before it is used as a directory
            // name.
            String pkg_nm = Util.toCamelCase(bulet.getPckageNm());
            String subpkg_nm = Util.toCamelCase(bulet.getSubPackageId());
            String pgrmid = Util.toCamelCase(bulet.getProgrmId());
            this.folder = JAVA_PATH_PREFIX + FS + pkg_nm + FS + subpkg_nm
                    + FS + pgrmid + FS + "entity";
            // For the entity, the file name is just the capitalised program id, with no role
            // suffix.
            this.fileName = folder + FS + Util.toFirstUpperCase(pgrmid)
                    + ".java";

            // An existing file is kept unless isOverWrite is true. A file that does not exist yet
            // is always written, whatever the flag says.
            if (FileMng.isFileExist(fileName) && !bulet.isOverWrite())
                System.out.println(fileName + " 엔티티가 이미 존재! -_-;");
            else {
                // The directories are made before the write, so the first generation for a new
                // program id can create its whole tree.
                FileMng.mkdirs(folder);
                FileMng.fileWrite(fileName,
                        new EntityBuilder().makeSource(bulet, dao), "utf-8");
                System.out.println(fileName + " 엔티티 생성 성공! ^_^v");
            }
        } catch (Exception e) {
            System.out.println(fileName + " 엔티티 생성 실패! -_-;");
            // The error is not rethrown, so the method returns normally after a failure. A caller
            // can only tell from the console output that nothing was written.
            new exception(new Throwable(), e);
        }
    }

    /**
     * The mapper XML goes into service/mapper with the suffix Sqlmap.xml. makeMapperInterface uses
     * the same folder, and the two files differ only in their suffix.
     */
    @Override
    public void makeMapper(Bulet bulet, Dao dao) throws Exception {
        try {
            String pkg_nm = Util.toCamelCase(bulet.getPckageNm());
            String subpkg_nm = Util.toCamelCase(bulet.getSubPackageId());
            String pgrmid = Util.toCamelCase(bulet.getProgrmId());
            this.folder = JAVA_PATH_PREFIX + FS + pkg_nm + FS + subpkg_nm
                    + FS + pgrmid + FS + "service" + FS + "mapper";
            // Example: for program id member the file becomes Member plus Sqlmap.xml, if
            // toFirstUpperCase(member) yields Member.
            this.fileName = folder + FS + Util.toFirstUpperCase(pgrmid)
                    + "Sqlmap.xml";

            if (FileMng.isFileExist(fileName) && !bulet.isOverWrite())
                System.out.println(fileName + " 맵퍼가 이미 존재! ^_^;");
            else {
                FileMng.mkdirs(folder);
                FileMng.fileWrite(fileName,
                        new MapperBuilder().makeSource(bulet, dao), "utf-8");
                System.out.println(fileName + " 맵퍼 생성 성공! ^_^v");
            }
        } catch (Exception e) {
            System.out.println(fileName + " 맵퍼 생성 실패! -_-;");
            new exception(new Throwable(), e);
        }
    }

    /**
     * The Java mapper interface sits beside the mapper XML in service/mapper, named with the
     * suffix Mapper.java.
     */
    @Override
    public void makeMapperInterface(Bulet bulet, Dao dao) throws Exception {
        try {
            String pkg_nm = Util.toCamelCase(bulet.getPckageNm());
            String subpkg_nm = Util.toCamelCase(bulet.getSubPackageId());
            String pgrmid = Util.toCamelCase(bulet.getProgrmId());
            this.folder = JAVA_PATH_PREFIX + FS + pkg_nm + FS + subpkg_nm
                    + FS + pgrmid + FS + "service" + FS + "mapper";
            this.fileName = folder + FS + Util.toFirstUpperCase(pgrmid)
                    + "Mapper.java";

            if (FileMng.isFileExist(fileName) && !bulet.isOverWrite())
                System.out.println(fileName + " 맵퍼인터페이스가 이미 존재! ^_^;");
            else {
                FileMng.mkdirs(folder);
                FileMng.fileWrite(fileName,
                        new MapperInterfaceBuilder().makeSource(bulet, dao),
                        "utf-8");
                System.out.println(fileName + " 맵퍼인터페이스 생성 성공! ^_^v");
            }
        } catch (Exception e) {
            System.out.println(fileName + " 맵퍼인터페이스 생성 실패! -_-;");
            new exception(new Throwable(), e);
        }
    }

    /**
     * The service implementation goes one level below the service interface, in service/impl, with
     * the suffix ServiceImpl.java.
     */
    @Override
    public void makeServiceImpl(Bulet bulet, Dao dao) throws Exception {
        try {
            String pkg_nm = Util.toCamelCase(bulet.getPckageNm());
            String subpkg_nm = Util.toCamelCase(bulet.getSubPackageId());
            String pgrmid = Util.toCamelCase(bulet.getProgrmId());
            this.folder = JAVA_PATH_PREFIX + FS + pkg_nm + FS + subpkg_nm
                    + FS + pgrmid + FS + "service" + FS + "impl";
            this.fileName = folder + FS + Util.toFirstUpperCase(pgrmid)
                    + "ServiceImpl.java";

            if (FileMng.isFileExist(fileName) && !bulet.isOverWrite())
                System.out.println(fileName + " ServiceImp가 이미 존재! -_-;");
            else {
                FileMng.mkdirs(folder);
                FileMng.fileWrite(fileName,
                        new ServiceImplBuilder().makeSource(bulet, dao),
                        "utf-8");
                System.out.println(fileName + " ServiceImp 생성 성공! ^_^v");
            }
        } catch (Exception e) {
            System.out.println(fileName + " ServiceImp 생성 실패! -_-;");
            new exception(new Throwable(), e);
        }
    }

    /**
     * The service interface goes into the service folder itself, the parent of the mapper and impl
     * folders, with the suffix Service.java.
     */
    @Override
    public void makeServiceInterface(Bulet bulet, Dao dao) throws Exception {
        try {
            String pkg_nm = Util.toCamelCase(bulet.getPckageNm());
            String subpkg_nm = Util.toCamelCase(bulet.getSubPackageId());
            String pgrmid = Util.toCamelCase(bulet.getProgrmId());
            this.folder = JAVA_PATH_PREFIX + FS + pkg_nm + FS + subpkg_nm
                    + FS + pgrmid + FS + "service";
            this.fileName = folder + FS + Util.toFirstUpperCase(pgrmid)
                    + "Service.java";

            if (FileMng.isFileExist(fileName) && !bulet.isOverWrite())
                System.out
                        .println(fileName + " ServiceInterface가 이미 존재! ^_^;");
            else {
                FileMng.mkdirs(folder);
                FileMng.fileWrite(fileName, new ServiceInterfaceBuilder()
                        .makeSource(bulet, dao), "utf-8");
                System.out.println(fileName + " ServiceInterface생성 성공! ^_^v");
            }
        } catch (Exception e) {
            System.out.println(fileName + " ServiceInterface 생성 실패! -_-;");
            new exception(new Throwable(), e);
        }
    }

    /**
     * The controller goes into the web folder with the suffix Controller.java.
     */
    @Override
    public void makeController(Bulet bulet, Dao dao) throws Exception {
        try {
            String pkg_nm = Util.toCamelCase(bulet.getPckageNm());
            String subpkg_nm = Util.toCamelCase(bulet.getSubPackageId());
            String pgrmid = Util.toCamelCase(bulet.getProgrmId());
            this.folder = JAVA_PATH_PREFIX + FS + pkg_nm + FS + subpkg_nm
                    + FS + pgrmid + FS + "web";
            this.fileName = folder + FS + Util.toFirstUpperCase(pgrmid)
            + "Controller.java";

            if (FileMng.isFileExist(fileName) && !bulet.isOverWrite())
                System.out.println(fileName + " Controller가 이미 존재! ^_^;");
            else {
                FileMng.mkdirs(folder);
                FileMng.fileWrite(fileName, new ControllerBuilder().makeSource(
                        bulet, dao), "utf-8");
                System.out.println(fileName + " Controller 생성 성공! ^_^v");
            }
        } catch (Exception e) {
            System.out.println(fileName + " Controller 생성 실패! -_-;");
            new exception(new Throwable(), e);
        }
    }

    /**
     * The view class shares the web folder with the controller and is named with the suffix
     * View.java. Both calls set the same folder value, so their order does not matter.
     */
    @Override
    public void makeView(Bulet bulet, Dao dao) throws Exception {
        try {
            String pkg_nm = Util.toCamelCase(bulet.getPckageNm());
            String subpkg_nm = Util.toCamelCase(bulet.getSubPackageId());
            String pgrmid = Util.toCamelCase(bulet.getProgrmId());
            this.folder = JAVA_PATH_PREFIX + FS + pkg_nm + FS + subpkg_nm
                    + FS + pgrmid + FS + "web";
            this.fileName = folder + FS + Util.toFirstUpperCase(pgrmid)
            + "View.java";

            if (FileMng.isFileExist(fileName) && !bulet.isOverWrite())
                System.out.println(fileName + " View가 이미 존재! ^_^;");
            else {
                FileMng.mkdirs(folder);
                FileMng.fileWrite(fileName, new ViewBuilder()
                        .makeSource(bulet, dao), "utf-8");
                System.out.println(fileName + " View 생성 성공! ^_^v");
            }
        } catch (Exception e) {
            System.out.println(fileName + " View 생성 실패! -_-;");
            new exception(new Throwable(), e);
        }
    }

    /**
     * The validator XML goes one level deeper, in web/validator. Its name is only the capitalised
     * program id plus .xml, so it cannot clash with the mapper XML, which lives in a different
     * folder.
     */
    @Override
    public void makeValidator(Bulet bulet, Dao dao) throws Exception {
        try {
            String pkg_nm = Util.toCamelCase(bulet.getPckageNm());
            String subpkg_nm = Util.toCamelCase(bulet.getSubPackageId());
            String pgrmid = Util.toCamelCase(bulet.getProgrmId());
            this.folder = JAVA_PATH_PREFIX + FS + pkg_nm + FS + subpkg_nm
                    + FS + pgrmid + FS + "web" + FS + "validator";
            this.fileName = folder + FS + Util.toFirstUpperCase(pgrmid) + ".xml";

            if (FileMng.isFileExist(fileName) && !bulet.isOverWrite())
                System.out.println(fileName + " Validator 가 이미 존재! ^_^;");
            else {
                FileMng.mkdirs(folder);
                FileMng.fileWrite(fileName, new ValidatorBuilder().makeSource(
                        bulet, dao), "utf-8");
                System.out.println(fileName + " Validator 생성 성공! ^_^v");
            }

        } catch (Exception e) {
            System.out.println(fileName + " Validator 생성 실패! -_-;");
            new exception(new Throwable(), e);
        }
    }

    /**
     * The JSP uses its own base path and a folder that ends at the program id, with no role
     * subfolder. The file name is the camel-cased id as is, without toFirstUpperCase, so member
     * gives member.jsp.
     */
    @Override
    public void makeJsp(Bulet bulet, Dao dao) throws Exception {
        try {
            String pkg_nm = Util.toCamelCase(bulet.getPckageNm());
            String subpkg_nm = Util.toCamelCase(bulet.getSubPackageId());
            String pgrmid = Util.toCamelCase(bulet.getProgrmId());
            this.folder = JSP_PATH_PREFIX + FS + pkg_nm + FS + subpkg_nm + FS
                    + pgrmid;
            // Unlike the Java artifacts, the name here is not passed through toFirstUpperCase.
            this.fileName = folder + FS + pgrmid + ".jsp";

            if (FileMng.isFileExist(fileName) && !bulet.isOverWrite())
                System.out.println(fileName + " Jsp 가 이미 존재! ^_^;");
            else {
                FileMng.mkdirs(folder);
                FileMng.fileWrite(fileName, new JspBuilder().makeSource(bulet,
                        dao), "utf-8");
                System.out.println(fileName + " Jsp 생성 성공! ^_^v");
            }

        } catch (Exception e) {
            System.out.println(fileName + " SearchJsp 생성 실패! -_-;");
            new exception(new Throwable(), e);
        }
    }

    /**
     * Builds the JS file like the JSP, but under the JS base path. For program id member it writes
     * JS_PATH_PREFIX/sys/user/member/member.js when the other segments are sys and user.
     */
    @Override
    public void makeJs(Bulet bulet, Dao dao) throws Exception {
        try {
            String pkg_nm = Util.toCamelCase(bulet.getPckageNm());
            String subpkg_nm = Util.toCamelCase(bulet.getSubPackageId());
            String pgrmid = Util.toCamelCase(bulet.getProgrmId());
            this.folder = JS_PATH_PREFIX + FS + pkg_nm + FS + subpkg_nm + FS
                    + pgrmid;
            // The lower-case id name matches the one makeJsp uses, so the JSP and JS for a program
            // share a base name across their two trees.
            this.fileName = folder + FS + pgrmid + ".js";

            if (FileMng.isFileExist(fileName) && !bulet.isOverWrite())
                System.out.println(fileName + " Js 가 이미 존재! ^_^;");
            else {
                FileMng.mkdirs(folder);
                FileMng.fileWrite(fileName, new JsBuilder().makeSource(bulet,
                        dao), "utf-8");
                System.out.println(fileName + " Js 생성 성공! ^_^v");
            }
        } catch (Exception e) {
            System.out.println(fileName + " Js 생성 실패! -_-;");
            new exception(new Throwable(), e);
        }
    }

}
