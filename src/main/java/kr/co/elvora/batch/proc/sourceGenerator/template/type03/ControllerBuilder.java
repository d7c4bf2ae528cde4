/*
 * Builds, as one string, the Java source of a Spring MVC controller for the program described by a
 * Bulet record. makeSource derives the package, class name and URL suffixes from the record's
 * package name, sub-package id and program id. It then appends the header, imports, class comment,
 * the injected service and validator fields, and five request handlers to a shared buffer. Each
 * generated handler turns the request into an EgovMapForNull and passes it to a service method
 * whose name is derived the same way. The output therefore only compiles alongside the entity and
 * service classes generated for the same program id.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type03;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class ControllerBuilder {

    /**
     * The buffer lives as long as the builder and is never cleared, so each builder serves one
     * makeSource call: a second call returns the first controller's text followed by the second.
     */
    private StringBuffer buffer = new StringBuffer();

    /**
     * 소스 작성 시작
     */
    public String makeSource(Bulet bulet, Dao dao) {

        // These three camel-cased values form the generated package
        // kr.co.elvora.api.<packageName>.<subPackageName>.<programId>.web and are also the
        // segments of the entity and service imports, so the same derivation must hold wherever
        // those packages are written.
        String packageName = Util.toCamelCase(bulet.getPckageNm());
        String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
        String programId = Util.toCamelCase(bulet.getProgrmId());
        // menuName only feeds the text of the generated class comment.
        String menuName = Util.nvlStr(bulet.getMenuNm());

        // 현재 날짜
        String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
        // programId의 첫문자를 대문자로
        String s_TableName = Util.toFirstUpperCase(programId);

        // 소스 작성
        // 헤더
        buffer.append("package kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId + ".web;" + "\n");
        buffer.append("" + "\n");

        /* import */
        buffer.append("import java.io.UnsupportedEncodingException;" + "\n");
        buffer.append("import java.util.ArrayList;" + "\n");
        buffer.append("import java.util.List;" + "\n");
        buffer.append("import java.util.Map;" + "\n");
        buffer.append("" + "\n");
        buffer.append("import javax.annotation.Resource;" + "\n");
        buffer.append("import javax.servlet.http.HttpServletRequest;" + "\n");
        buffer.append("import javax.servlet.http.HttpServletResponse;" + "\n");
        buffer.append("" + "\n");
        buffer.append("import org.springframework.stereotype.Controller;" + "\n");
        buffer.append("import org.springframework.validation.BindingResult;" + "\n");
        buffer.append("import org.springframework.web.bind.annotation.ModelAttribute;" + "\n");
        buffer.append("import org.springframework.web.bind.annotation.RequestMapping;" + "\n");
        buffer.append("import org.springframework.web.bind.annotation.RequestMethod;" + "\n");
        buffer.append("import org.springframework.web.bind.annotation.ResponseBody;" + "\n");
        buffer.append("import org.springframework.web.servlet.ModelAndView;" + "\n");
        buffer.append("import org.springmodules.validation.commons.DefaultBeanValidator;" + "\n");
        buffer.append("" + "\n");
        // These must match the packages the entity and service generators write. EntityBuilder
        // uses the same package with ".entity". For example, with programId "menuMng" this imports
        // kr.co.elvora.api.<pkg>.<sub>.menuMng.entity.MenuMng.
        buffer.append("import kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId + ".entity." + Util.toFirstUpperCase(programId) + ";" + "\n");
        buffer.append("import kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId + ".service." + Util.toFirstUpperCase(programId) + "Service;" + "\n");
        buffer.append("import kr.co.elvora.lib.EgovMapForNull;" + "\n");
        buffer.append("import kr.co.elvora.lib.ExcelFileMng;" + "\n");
        buffer.append("import kr.co.elvora.lib.JsonMsgMng;" + "\n");
        buffer.append("import kr.co.elvora.lib.StringUtil;" + "\n");
        buffer.append("import kr.co.elvora.lib.exception.Exceptions;" + "\n");
        buffer.append("import net.sf.json.JSONObject;" + "\n");
        buffer.append("" + "\n");

        /* 클래스 설명 */
        buffer.append("/**" + "\n");
        buffer.append(" * " +  menuName + "관리에 관한 웹화면 이벤트 클래스" + "\n");
        buffer.append(" *" + "\n");
        buffer.append(" * @author 홍길동" + "\n");
        buffer.append(" * @since 2019.05.09" + "\n");
        buffer.append(" * @version 1.0" + "\n");
        buffer.append(" * @see" + "\n");
        buffer.append(" *" + "\n");
        buffer.append(" * <pre>" + "\n");
        buffer.append(" *  == 개정이력(Modification Information) ==" + "\n");
        buffer.append(" *" + "\n");
        buffer.append(" *        수정일                       수정자                수정내용" + "\n");
        buffer.append(" *  ----------------    ------------    ---------------------------" + "\n");
        buffer.append(" *     " + currentDate + "          홍길동              최초 생성" + "\n");
        buffer.append(" *" + "\n");
        buffer.append(" * </pre>" + "\n");
        buffer.append(" */" + "\n");
        buffer.append("" + "\n");

        /* @SuppressWarnings(), @Controller, @RequestMapping */
        buffer.append("@SuppressWarnings(\"unchecked\")" + "\n");
        buffer.append("@Controller" + "\n");
        // The class-level mapping is the program id and each handler adds its own path, so for
        // programId menuMng the list handler answers GET requests at menuMng/searchMenuMng.
        buffer.append("@RequestMapping(value=\"" + programId + "\")" + "\n");
        buffer.append("public class " + Util.toFirstUpperCase(programId) + "Controller {" + "\n");
        buffer.append("" + "\n");

        // The @Resource name is the capitalized program id plus Service, for example
        // MenuMngService, so the generated service class must register its bean under exactly that
        // name.
        buffer.append("    @Resource(name=\"" + Util.toFirstUpperCase(programId) + "Service\")" + "\n");
        buffer.append("    public " + Util.toFirstUpperCase(programId) + "Service service;" + "\n");
        buffer.append("" + "\n");

        // The save handler validates through this injected bean named beanValidator.
        buffer.append("    @Resource(name=\"beanValidator\")" + "\n");
        buffer.append("    protected DefaultBeanValidator beanValidator;" + "\n");
        buffer.append("" + "\n");

        buffer.append("    public " + Util.toFirstUpperCase(programId) + "Controller() {" + "\n");
        buffer.append("        //" + "\n");
        buffer.append("    }" + "\n");
        buffer.append("" + "\n");

        /* 다건 Select 메소드 */
        buffer.append("    @RequestMapping(value=\"search" + s_TableName + "\", method=RequestMethod.GET)" + "\n");
        buffer.append("    @ResponseBody" + "\n");
        buffer.append("    public JSONObject search" + s_TableName + "(HttpServletRequest request, HttpServletResponse response) {" + "\n");
        buffer.append("        try {" + "\n");
        buffer.append("            EgovMapForNull paramMap = StringUtil.requestToMap(request);" + "\n");
        buffer.append("            return service.search" + s_TableName + "(paramMap);" + "\n");
        buffer.append("        } catch (Exception e) {" + "\n");
        // On any exception inside the try block, the handler returns the JSONObject built by
        // Exceptions.getResultStatus instead of propagating it, so failures reach the client as a
        // JSON body.
        buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();" + "\n");
        buffer.append("        }" + "\n");
        buffer.append("    }" + "\n");
        buffer.append("" + "\n");

        /* 단건 Select one 메소드 */
        buffer.append("    @RequestMapping(value=\"find" + s_TableName + "\", method=RequestMethod.GET)" + "\n");
        buffer.append("    @ResponseBody" + "\n");
        buffer.append("    public JSONObject find" + s_TableName + "(HttpServletRequest request, HttpServletResponse response) throws Exceptions {" + "\n");
        buffer.append("        try {" + "\n");
        buffer.append("            EgovMapForNull paramMap = StringUtil.requestToMap(request);" + "\n");
        buffer.append("            return service.find" + s_TableName + "(paramMap);" + "\n");
        buffer.append("        } catch (Exception e) {" + "\n");
        buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();" + "\n");
        buffer.append("        }" + "\n");
        buffer.append("    }" + "\n");
        buffer.append("" + "\n");

        /* Insert, Update 메소드 */
        buffer.append("    @RequestMapping(value=\"save" + s_TableName + "\", method=RequestMethod.POST)" + "\n");
        buffer.append("    @ResponseBody" + "\n");
        // @ModelAttribute binds request parameters into the generated entity class named after the
        // program id (MenuMng for menuMng), which is the class EntityBuilder emits; here the
        // entity object is used only for validation.
        buffer.append("    public JSONObject save" + s_TableName + "(@ModelAttribute " + Util.toFirstUpperCase(programId) + " entity, BindingResult bindingResult, HttpServletRequest request, HttpServletResponse response) {" + "\n");
        buffer.append("        try {" + "\n");
        // Validation runs first; on errors the handler returns JsonMsgMng's failure JSON built
        // from all binding errors, and the service is not called.
        buffer.append("            beanValidator.validate(entity, bindingResult);" + "\n");
        buffer.append("            if (bindingResult.hasErrors()) {" + "\n");
        buffer.append("                return new JsonMsgMng().makeValidationFailJsonObject(bindingResult.getAllErrors());" + "\n");
        buffer.append("            } else {" + "\n");
        // On success the service receives a map rebuilt from the request, not the validated entity
        // object.
        buffer.append("                EgovMapForNull paramMap = StringUtil.requestToMap(request);" + "\n");
        buffer.append("                return service.save" + s_TableName + "(paramMap);" + "\n");
        buffer.append("            }" + "\n");
        buffer.append("        } catch (Exception e) {" + "\n");
        buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();" + "\n");
        buffer.append("        }" + "\n");
        buffer.append("    }" + "\n");
        buffer.append("" + "\n");

        /* Delete 메소드 */
        buffer.append("    @RequestMapping(value=\"remove" + s_TableName + "\", method=RequestMethod.POST)" + "\n");
        buffer.append("    @ResponseBody" + "\n");
        buffer.append("    public JSONObject remove" + s_TableName + "(HttpServletRequest request, HttpServletResponse response) {" + "\n");
        buffer.append("        try {" + "\n");
        buffer.append("            EgovMapForNull paramMap = StringUtil.requestToMap(request);" + "\n");
        buffer.append("            return service.remove" + s_TableName + "(paramMap);" + "\n");
        buffer.append("        } catch (Exception e) {" + "\n");
        buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();" + "\n");
        buffer.append("        }" + "\n");
        buffer.append("    }" + "\n");
        buffer.append("" + "\n");

        /* Excel 다운 메소드 */
        buffer.append("    @RequestMapping(value=\"excel" + s_TableName + "\", method=RequestMethod.POST)" + "\n");
        buffer.append("    public ModelAndView excel" + s_TableName + "(HttpServletRequest request, HttpServletResponse response) throws Exceptions {" + "\n");
        buffer.append("" + "\n");
        buffer.append("        try {" + "\n");
        buffer.append("" + "\n");
        buffer.append("            EgovMapForNull paramMap = StringUtil.requestToMap(request);" + "\n");
        buffer.append("            List<Object> rowLists = new ArrayList<Object>();" + "\n");
        buffer.append("            ExcelFileMng excelFileManage = new ExcelFileMng();" + "\n");
        buffer.append("            Map<String, Object> excelMap;" + "\n");
        // The export settings arrive as text in one request parameter named arg;
        // ExcelFileMng.getExcelMap turns that text into a map whose params entry is itself a map
        // keyed by strings.
        buffer.append("            excelMap = excelFileManage.getExcelMap(String.valueOf(paramMap.get(\"arg\")));" + "\n");
        buffer.append("            Map<String, Object> params = (Map<String, Object>) excelMap.get(\"params\");" + "\n");
        // Only the params entry under key "0" is queried, and the result of the search…ForExcel
        // service method becomes the single element of rowLists.
        buffer.append("            rowLists.add(service.search" + s_TableName + "ForExcel((EgovMapForNull) params.get(\"0\")));" + "\n");
        buffer.append("            excelMap.put(\"rowLists\", rowLists);" + "\n");
        buffer.append("            return new ModelAndView(\"excelView\", \"excelMap\", excelMap);" + "\n");
        buffer.append("" + "\n");
        // Only UnsupportedEncodingException is caught here: its stack trace is printed and control
        // falls through to the null return below.
        buffer.append("        } catch (UnsupportedEncodingException e) {" + "\n");
        buffer.append("            e.printStackTrace();" + "\n");
        buffer.append("        }" + "\n");
        buffer.append("" + "\n");
        buffer.append("        return null;" + "\n");
        buffer.append("    }" + "\n");
        buffer.append("}" + "\n");

        // Returns the buffer's full text; nothing is written to a file here.
        return buffer.toString();
    }
}
