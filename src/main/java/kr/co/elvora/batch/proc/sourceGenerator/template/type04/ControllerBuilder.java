/*
 * Builds the source of a Spring MVC controller that exposes a generated service's CRUD and Excel
 * operations over HTTP. makeSource derives the names from the Bulet and imports the entity and
 * service classes it expects in sibling entity and service packages. It then writes five handlers:
 * search and find answer GET, while save, remove and excel answer POST. Each handler converts the
 * request into an EgovMapForNull with StringUtil.requestToMap and calls the service method with
 * the same name. The text accumulates in an instance buffer that is never reset, so one builder
 * instance yields one source.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type04;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class ControllerBuilder {

    private StringBuffer buffer;

    public ControllerBuilder() {
        buffer = new StringBuffer();
    }

    public String makeSource(Bulet bulet, Dao dao) {
        String packageName = Util.toCamelCase(bulet.getPckageNm());
        String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
        // The program id drives the URL prefix, the entity, service and controller class names,
        // and the bean name used for injection, so all of these change together.
        String programId = Util.toCamelCase(bulet.getProgrmId());

        String menuName = Util.nvlStr(bulet.getMenuNm());
        String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
        // This stem is appended to each handler and service method name. For a stem T the handlers
        // are searchT, findT, saveT, removeT and excelT, and each is mapped to a URL with that
        // same text.
        String s_TableName = Util.toFirstUpperCase(programId);

        buffer.append("package kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId + ".web;\n");
        buffer.append("\n");
        buffer.append("import java.io.UnsupportedEncodingException;\n");
        buffer.append("import java.util.ArrayList;\n");
        buffer.append("import java.util.List;\n");
        buffer.append("import java.util.Map;\n");
        buffer.append("\n");
        buffer.append("import javax.annotation.Resource;\n");
        buffer.append("import javax.servlet.http.HttpServletRequest;\n");
        buffer.append("import javax.servlet.http.HttpServletResponse;\n");
        buffer.append("\n");
        buffer.append("import org.springframework.stereotype.Controller;\n");
        buffer.append("import org.springframework.validation.BindingResult;\n");
        buffer.append("import org.springframework.web.bind.annotation.ModelAttribute;\n");
        buffer.append("import org.springframework.web.bind.annotation.RequestMapping;\n");
        buffer.append("import org.springframework.web.bind.annotation.RequestMethod;\n");
        buffer.append("import org.springframework.web.bind.annotation.ResponseBody;\n");
        buffer.append("import org.springframework.web.servlet.ModelAndView;\n");
        buffer.append("import org.springmodules.validation.commons.DefaultBeanValidator;\n");
        buffer.append("\n");
        // These imports assume that an entity class and a service interface named after the
        // program id already exist in the entity and service subpackages of the same base package.
        // The generated file cannot compile without them.
        buffer.append("import kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId +
                ".entity." + Util.toFirstUpperCase(programId) + ";\n");
        buffer.append("import kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId +
                ".service." + Util.toFirstUpperCase(programId) + "Service;\n");
        buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
        buffer.append("import kr.co.elvora.lib.ExcelFileMng;\n");
        buffer.append("import kr.co.elvora.lib.JsonMsgMng;\n");
        buffer.append("import kr.co.elvora.lib.StringUtil;\n");
        buffer.append("import kr.co.elvora.lib.exception.Exceptions;\n");
        buffer.append("import net.sf.json.JSONObject;\n");
        buffer.append("\n");
        buffer.append("/**\n");
        buffer.append(" * " + menuName + "관리에 관한 웹화면 이벤트 클래스\n");
        buffer.append(" *\n");
        buffer.append(" * @author 예제팀\n");
        buffer.append(" * @since 2019.05.09\n");
        buffer.append(" * @version 1.0\n");
        buffer.append(" * @see\n");
        buffer.append(" *\n");
        buffer.append(" * <pre>\n");
        buffer.append(" *  == 개정이력(Modification Information) ==\n");
        buffer.append(" *\n");
        buffer.append(" *        수정일                       수정자                수정내용\n");
        buffer.append(" *  ----------------    ------------    ---------------------------\n");
        buffer.append(" *     " + currentDate + "          예제팀              최초 생성\n");
        buffer.append(" *\n");
        buffer.append(" * </pre>\n");
        buffer.append(" */\n");
        buffer.append("\n");
        buffer.append("@SuppressWarnings(\"unchecked\")\n");
        buffer.append("@Controller\n");
        buffer.append("@RequestMapping(value=\"" + programId + "\")\n");
        buffer.append("public class " + Util.toFirstUpperCase(programId) + "Controller {\n");
        buffer.append("\n");
        // The service is injected by the name formed from the program id plus Service, so the
        // implementation bean must be registered under exactly that name.
        buffer.append("    @Resource(name=\"" + Util.toFirstUpperCase(programId) + "Service\")\n");
        buffer.append("    public " + Util.toFirstUpperCase(programId) + "Service service;\n");
        buffer.append("\n");
        // The validator is resolved by the bean name beanValidator, and only the save handler uses
        // it.
        buffer.append("    @Resource(name=\"beanValidator\")\n");
        buffer.append("    protected DefaultBeanValidator beanValidator;\n");
        buffer.append("\n");
        buffer.append("    public " + Util.toFirstUpperCase(programId) + "Controller() {\n");
        buffer.append("        //\n");
        buffer.append("    }\n");
        buffer.append("\n");

        buffer.append("    @RequestMapping(value=\"search" + s_TableName + "\", method=RequestMethod.GET)\n");
        buffer.append("    @ResponseBody\n");
        buffer.append("    public JSONObject search" + s_TableName + "(HttpServletRequest request, HttpServletResponse response) {\n");
        buffer.append("        try {\n");
        buffer.append("            EgovMapForNull paramMap = StringUtil.requestToMap(request);\n");
        buffer.append("            return service.search" + s_TableName + "(paramMap);\n");
        // Every handler except excel converts any Exception into the JSONObject returned by
        // getResultStatus. The client therefore receives a JSON body instead of an exception
        // leaving the controller.
        buffer.append("        } catch (Exception e) {\n");
        buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();\n");
        buffer.append("        }\n");
        buffer.append("    }\n\n");

        buffer.append("    @RequestMapping(value=\"find" + s_TableName + "\", method=RequestMethod.GET)\n");
        buffer.append("    @ResponseBody\n");
        buffer.append("    public JSONObject find" + s_TableName + "(HttpServletRequest request, HttpServletResponse response) throws Exceptions {\n");
        buffer.append("        try {\n");
        buffer.append("            EgovMapForNull paramMap = StringUtil.requestToMap(request);\n");
        buffer.append("            return service.find" + s_TableName + "(paramMap);\n");
        buffer.append("        } catch (Exception e) {\n");
        buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();\n");
        buffer.append("        }\n");
        buffer.append("    }\n\n");

        buffer.append("    @RequestMapping(value=\"save" + s_TableName + "\", method=RequestMethod.POST)\n");
        buffer.append("    @ResponseBody\n");
        // @ModelAttribute binds the request onto the entity only so it can be validated. The
        // service itself is still called with the map built from the request, not with the bound
        // entity.
        buffer.append("    public JSONObject save" + s_TableName + "(@ModelAttribute " + Util.toFirstUpperCase(programId) + " entity, BindingResult bindingResult, HttpServletRequest request, HttpServletResponse response) {\n");
        buffer.append("        try {\n");
        // Validation runs before any service call. When bindingResult has errors, JsonMsgMng
        // builds the failure response from all of them and save is never attempted. Its rules come
        // from a validator form such as the one ValidatorBuilder writes, named with the same
        // string as this entity class.
        buffer.append("            beanValidator.validate(entity, bindingResult);\n");
        buffer.append("            if (bindingResult.hasErrors()) {\n");
        buffer.append("                return new JsonMsgMng().makeValidationFailJsonObject(bindingResult.getAllErrors());\n");
        buffer.append("            } else {\n");
        buffer.append("                EgovMapForNull paramMap = StringUtil.requestToMap(request);\n");
        buffer.append("                return service.save" + s_TableName + "(paramMap);\n");
        buffer.append("            }\n");
        buffer.append("        } catch (Exception e) {\n");
        buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();\n");
        buffer.append("        }\n");
        buffer.append("    }\n\n");

        buffer.append("    @RequestMapping(value=\"remove" + s_TableName + "\", method=RequestMethod.POST)\n");
        buffer.append("    @ResponseBody\n");
        buffer.append("    public JSONObject remove" + s_TableName + "(HttpServletRequest request, HttpServletResponse response) {\n");
        buffer.append("        try {\n");
        buffer.append("            EgovMapForNull paramMap = StringUtil.requestToMap(request);\n");
        buffer.append("            return service.remove" + s_TableName + "(paramMap);\n");
        buffer.append("        } catch (Exception e) {\n");
        buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();\n");
        buffer.append("        }\n");
        buffer.append("    }\n\n");

        buffer.append("    @RequestMapping(value=\"excel" + s_TableName + "\", method=RequestMethod.POST)\n");
        buffer.append("    public ModelAndView excel" + s_TableName + "(HttpServletRequest request, HttpServletResponse response) throws Exceptions {\n");
        buffer.append("\n");
        buffer.append("        try {\n");
        buffer.append("\n");
        buffer.append("            EgovMapForNull paramMap = StringUtil.requestToMap(request);\n");
        buffer.append("            List<Object> rowLists = new ArrayList<Object>();\n");
        buffer.append("            ExcelFileMng excelFileManage = new ExcelFileMng();\n");
        buffer.append("            Map<String, Object> excelMap;\n");
        // The Excel request carries its settings in one parameter, arg. String.valueOf turns a
        // missing value into the text null before getExcelMap receives it.
        buffer.append("            excelMap = excelFileManage.getExcelMap(String.valueOf(paramMap.get(\"arg\")));\n");
        buffer.append("            Map<String, Object> params = (Map<String, Object>) excelMap.get(\"params\");\n");
        // Only the params entry under key 0 is used as the search condition, cast to
        // EgovMapForNull. The service's whole result list is added as the single element of
        // rowLists, so rowLists always holds exactly one item.
        buffer.append("            rowLists.add(service.search" + s_TableName + "ForExcel((EgovMapForNull) params.get(\"0\")));\n");
        buffer.append("            excelMap.put(\"rowLists\", rowLists);\n");
        // The view named excelView receives the entire excelMap, now including rowLists, under the
        // model key excelMap.
        buffer.append("            return new ModelAndView(\"excelView\", \"excelMap\", excelMap);\n");
        buffer.append("\n");
        // This handler catches only UnsupportedEncodingException. It prints the trace and falls
        // through to return null, while any other exception leaves the handler.
        buffer.append("        } catch (UnsupportedEncodingException e) {\n");
        buffer.append("            e.printStackTrace();\n");
        buffer.append("        }\n");
        buffer.append("\n");
        buffer.append("        return null;\n");
        buffer.append("    }\n");


        buffer.append("}\n");

        return buffer.toString();
    }
}
