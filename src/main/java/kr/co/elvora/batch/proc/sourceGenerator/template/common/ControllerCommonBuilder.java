/*
 * Produces the full Java source text of a Spring MVC controller for one generated program, driven
 * by the naming values held in a Bulet record. makeCommonSource converts the package, sub-package
 * and program identifiers and takes the current date. It then writes the package line, the
 * imports, a header comment and a controller class with search, find, save and excel handlers into
 * the class-wide buffer. Every handler name and request path is built from the same program value,
 * so the generated controller lines up with the entity and service types it imports. The result is
 * the shared buffer itself, which the next call clears and rewrites.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.common;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class ControllerCommonBuilder {

    /**
     * One buffer serves the whole class. Each call clears it with setLength(0), writes into it and
     * returns this same instance.
     */
    private static StringBuffer buffer = new StringBuffer();
    
    /**
     * Controller Common 소스 문자열을 생성한다.
     * @param bulet - 자동화 테이블 bulet
     * @param dao - Dao
     * @return buffer
     */
    public static StringBuffer makeCommonSource(Bulet bulet, Dao dao) {
        // The three naming values are converted once here and reused throughout, so the package
        // line, the imports and the request mapping all agree; changing any of these conversions
        // changes every generated path that depends on it.
        String pckageNm = Util.toCamelCase(bulet.getPckageNm());
        String subPackageId = Util.toCamelCase(bulet.getSubPackageId());
        String program = Util.toCamelCase(bulet.getProgrmId());
        // menuName and version are not case-converted; they only feed the text of the generated
        // header comment.
        String menuName = Util.nvlStr(bulet.getMenuNm());
        // todayStr is taken from the clock at call time, so two runs on different days give
        // headers that differ only in these stamps.
        String todayStr = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
        // programF is used inside method names such as search plus programF, while the class,
        // service and entity names below repeat the Util.toFirstUpperCase(program) call inline
        // instead of reading programF.
        String programF = Util.toFirstUpperCase(program);
        String version = Util.nvlStr(bulet.getVersion());
        
        // The reset has to come first: without it the new source would be appended after the
        // previous call's text, in the same object the previous caller still holds.
        ControllerCommonBuilder.buffer.setLength(0);
        // The generated package sits under the pckageNm, subPackageId and program segments
        // followed by web; for segments p, s and x the tail reads p.s.x.web, and the entity and
        // service imports below reuse p.s.x with entity and service instead.
        ControllerCommonBuilder.buffer.append("package kr.co.elvora.api." + pckageNm + "." + subPackageId + "." + program + ".web;").append("\n");
        ControllerCommonBuilder.buffer.append("\n");
        ControllerCommonBuilder.buffer.append("import java.io.UnsupportedEncodingException;").append("\n");
        ControllerCommonBuilder.buffer.append("import java.util.ArrayList;").append("\n");
        ControllerCommonBuilder.buffer.append("import java.util.List;").append("\n");
        ControllerCommonBuilder.buffer.append("import java.util.Map;").append("\n");
        ControllerCommonBuilder.buffer.append("\n");
        ControllerCommonBuilder.buffer.append("import javax.annotation.Resource;").append("\n");
        ControllerCommonBuilder.buffer.append("import javax.servlet.http.HttpServletRequest;").append("\n");
        ControllerCommonBuilder.buffer.append("import javax.servlet.http.HttpServletResponse;").append("\n");
        ControllerCommonBuilder.buffer.append("\n");
        ControllerCommonBuilder.buffer.append("import org.springframework.stereotype.Controller;").append("\n");
        ControllerCommonBuilder.buffer.append("import org.springframework.validation.BindingResult;").append("\n");
        ControllerCommonBuilder.buffer.append("import org.springframework.web.bind.annotation.ModelAttribute;").append("\n");
        ControllerCommonBuilder.buffer.append("import org.springframework.web.bind.annotation.RequestMapping;").append("\n");
        ControllerCommonBuilder.buffer.append("import org.springframework.web.bind.annotation.RequestMethod;").append("\n");
        ControllerCommonBuilder.buffer.append("import org.springframework.web.bind.annotation.ResponseBody;").append("\n");
        ControllerCommonBuilder.buffer.append("import org.springframework.web.servlet.ModelAndView;").append("\n");
        ControllerCommonBuilder.buffer.append("import org.springmodules.validation.commons.DefaultBeanValidator;").append("\n");
        ControllerCommonBuilder.buffer.append("\n");
        // This import matches the package and class name that EntityCommonBuilder writes for the
        // same Bulet, so the two generated files only line up when both builders are given the
        // same record.
        ControllerCommonBuilder.buffer.append("import kr.co.elvora.api." + pckageNm + "." + subPackageId + "." + program + ".entity." + Util.toFirstUpperCase(program) + ";").append("\n");
        ControllerCommonBuilder.buffer.append("import kr.co.elvora.api." + pckageNm + "." + subPackageId + "." + program + ".service." + Util.toFirstUpperCase(program) +"Service;").append("\n");
        ControllerCommonBuilder.buffer.append("import kr.co.elvora.lib.EgovMapForNull;").append("\n");
        ControllerCommonBuilder.buffer.append("import kr.co.elvora.lib.ExcelFileMng;").append("\n");
        ControllerCommonBuilder.buffer.append("import kr.co.elvora.lib.JsonMsgMng;").append("\n");
        ControllerCommonBuilder.buffer.append("import kr.co.elvora.lib.StringUtil;").append("\n");
        ControllerCommonBuilder.buffer.append("import kr.co.elvora.lib.exception.Exceptions;").append("\n");
        ControllerCommonBuilder.buffer.append("import net.sf.json.JSONObject;").append("\n");
        ControllerCommonBuilder.buffer.append("\n");
        ControllerCommonBuilder.buffer.append("/**").append("\n");
        ControllerCommonBuilder.buffer.append(" * "+ menuName +"관리에 관한 웹화면 이벤트 클래스").append("\n");
        ControllerCommonBuilder.buffer.append(" *").append("\n");
        ControllerCommonBuilder.buffer.append(" * @author 샘플개발사").append("\n");
        ControllerCommonBuilder.buffer.append(" * @since 2019.05.09").append("\n");
        ControllerCommonBuilder.buffer.append(" * @version 1.0").append("\n");
        // Only this line and the revision row below carry values from this run; the @since line is
        // a fixed literal.
        ControllerCommonBuilder.buffer.append(" * @sourceGen version " + version + " (" + todayStr + ")").append("\n");
        ControllerCommonBuilder.buffer.append(" * @see").append("\n");
        ControllerCommonBuilder.buffer.append(" *").append("\n");
        ControllerCommonBuilder.buffer.append(" * <pre>").append("\n");
        ControllerCommonBuilder.buffer.append(" *  == 개정이력(Modification Information) ==").append("\n");
        ControllerCommonBuilder.buffer.append(" *").append("\n");
        ControllerCommonBuilder.buffer.append(" *        수정일                       수정자                수정내용").append("\n");
        ControllerCommonBuilder.buffer.append(" *  ----------------    ------------    ---------------------------").append("\n");
        ControllerCommonBuilder.buffer.append(" *     " + todayStr + "          샘플개발사              최초 생성").append("\n");
        ControllerCommonBuilder.buffer.append(" *").append("\n");
        ControllerCommonBuilder.buffer.append(" * </pre>").append("\n");
        ControllerCommonBuilder.buffer.append(" */").append("\n");
        ControllerCommonBuilder.buffer.append("\n");
        // The generated class suppresses unchecked warnings because its excel handler casts values
        // read from a Map<String, Object> to Map and to EgovMapForNull.
        ControllerCommonBuilder.buffer.append("@SuppressWarnings(\"unchecked\")").append("\n");
        ControllerCommonBuilder.buffer.append("@Controller").append("\n");
        // The class-level mapping is the bare program value, so each handler path declared below
        // is resolved under that program segment.
        ControllerCommonBuilder.buffer.append("@RequestMapping(value=\"" + program + "\")").append("\n");
        ControllerCommonBuilder.buffer.append("public class " + Util.toFirstUpperCase(program) + "Controller {").append("\n");
        ControllerCommonBuilder.buffer.append("\n");
        // The service is injected by the bean name formed from Util.toFirstUpperCase(program) plus
        // Service; Spring cannot satisfy the injection if no bean is registered under exactly that
        // name.
        ControllerCommonBuilder.buffer.append("    @Resource(name=\"" + Util.toFirstUpperCase(program) + "Service\")").append("\n");
        ControllerCommonBuilder.buffer.append("    public " + Util.toFirstUpperCase(program) + "Service service;").append("\n");
        ControllerCommonBuilder.buffer.append("\n");
        ControllerCommonBuilder.buffer.append("    @Resource(name=\"beanValidator\")").append("\n");
        ControllerCommonBuilder.buffer.append("    protected DefaultBeanValidator beanValidator;").append("\n");
        ControllerCommonBuilder.buffer.append("\n");
        ControllerCommonBuilder.buffer.append("    public " + Util.toFirstUpperCase(program) + "Controller() {").append("\n");
        ControllerCommonBuilder.buffer.append("        //").append("\n");
        ControllerCommonBuilder.buffer.append("    }").append("\n");
        ControllerCommonBuilder.buffer.append("\n");
        // search and find are GET handlers of the same shape: StringUtil.requestToMap turns the
        // request into an EgovMapForNull, which goes straight to the service method of the
        // matching name, and that method's JSONObject is returned as the response body.
        ControllerCommonBuilder.buffer.append("    @RequestMapping(value=\"search" + programF + "\", method=RequestMethod.GET)").append("\n");
        ControllerCommonBuilder.buffer.append("    @ResponseBody").append("\n");
        ControllerCommonBuilder.buffer.append("    public JSONObject search" + programF + "(HttpServletRequest request, HttpServletResponse response) {").append("\n");
        ControllerCommonBuilder.buffer.append("        try {").append("\n");
        ControllerCommonBuilder.buffer.append("            EgovMapForNull paramMap = StringUtil.requestToMap(request);").append("\n");
        ControllerCommonBuilder.buffer.append("            return service.search" + programF + "(paramMap);").append("\n");
        ControllerCommonBuilder.buffer.append("        } catch (Exception e) {").append("\n");
        // Any exception inside the generated handler becomes a JSONObject through
        // Exceptions.getResultStatus, so the handler still returns a JSON body rather than
        // propagating the exception.
        ControllerCommonBuilder.buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();").append("\n");
        ControllerCommonBuilder.buffer.append("        }").append("\n");
        ControllerCommonBuilder.buffer.append("    }").append("\n");
        ControllerCommonBuilder.buffer.append("\n");
        ControllerCommonBuilder.buffer.append("    @RequestMapping(value=\"find" + programF + "\", method=RequestMethod.GET)").append("\n");
        ControllerCommonBuilder.buffer.append("    @ResponseBody").append("\n");
        ControllerCommonBuilder.buffer.append("    public JSONObject find" + programF + "(HttpServletRequest request, HttpServletResponse response) throws Exceptions {").append("\n");
        ControllerCommonBuilder.buffer.append("        try {").append("\n");
        ControllerCommonBuilder.buffer.append("            EgovMapForNull paramMap = StringUtil.requestToMap(request);").append("\n");
        ControllerCommonBuilder.buffer.append("            return service.find" + programF + "(paramMap);").append("\n");
        ControllerCommonBuilder.buffer.append("        } catch (Exception e) {").append("\n");
        ControllerCommonBuilder.buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();").append("\n");
        ControllerCommonBuilder.buffer.append("        }").append("\n");
        ControllerCommonBuilder.buffer.append("    }").append("\n");
        ControllerCommonBuilder.buffer.append("\n");
        // save is a POST that first binds the request into the generated entity type and validates
        // it; only on success does it build the parameter map, and the service receives that map,
        // not the bound entity.
        ControllerCommonBuilder.buffer.append("    @RequestMapping(value=\"save" + programF + "\", method=RequestMethod.POST)").append("\n");
        ControllerCommonBuilder.buffer.append("    @ResponseBody").append("\n");
        ControllerCommonBuilder.buffer.append("    public JSONObject save" + programF + "(@ModelAttribute " + Util.toFirstUpperCase(program) + " entity, BindingResult bindingResult, HttpServletRequest request, HttpServletResponse response) throws Exceptions {").append("\n");
        ControllerCommonBuilder.buffer.append("        try {").append("\n");
        // Validation runs through the injected beanValidator into bindingResult; any error
        // short-circuits to a validation-failure JSON built from all collected errors, and the
        // service is not called.
        ControllerCommonBuilder.buffer.append("            beanValidator.validate(entity, bindingResult);").append("\n");
        ControllerCommonBuilder.buffer.append("            if (bindingResult.hasErrors()) {").append("\n");
        ControllerCommonBuilder.buffer.append("                return new JsonMsgMng().makeValidationFailJsonObject(bindingResult.getAllErrors());").append("\n");
        ControllerCommonBuilder.buffer.append("            } else {").append("\n");
        ControllerCommonBuilder.buffer.append("                EgovMapForNull paramMap = StringUtil.requestToMap(request);").append("\n");
        ControllerCommonBuilder.buffer.append("                return service.save" + programF + "(paramMap);").append("\n");
        ControllerCommonBuilder.buffer.append("            }").append("\n");
        ControllerCommonBuilder.buffer.append("        } catch (Exceptions e) {").append("\n");
        ControllerCommonBuilder.buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();").append("\n");
        ControllerCommonBuilder.buffer.append("        } catch (Exception e) {").append("\n");
        ControllerCommonBuilder.buffer.append("            return new Exceptions(new Throwable(), e).getResultStatus();").append("\n");
        ControllerCommonBuilder.buffer.append("        }").append("\n");
        ControllerCommonBuilder.buffer.append("    }").append("\n");
        ControllerCommonBuilder.buffer.append("\n");
        // excel returns a ModelAndView for the view named excelView instead of a JSON body, which
        // is why this handler has no @ResponseBody.
        ControllerCommonBuilder.buffer.append("    @RequestMapping(value=\"excel" + programF + "\", method=RequestMethod.POST)").append("\n");
        ControllerCommonBuilder.buffer.append("    public ModelAndView excel" + programF + "(HttpServletRequest request, HttpServletResponse response) throws Exceptions {").append("\n");
        ControllerCommonBuilder.buffer.append("").append("\n");
        ControllerCommonBuilder.buffer.append("        try {").append("\n");
        ControllerCommonBuilder.buffer.append("").append("\n");
        ControllerCommonBuilder.buffer.append("            EgovMapForNull paramMap = StringUtil.requestToMap(request);").append("\n");
        ControllerCommonBuilder.buffer.append("            List<Object> rowLists = new ArrayList<Object>();").append("\n");
        ControllerCommonBuilder.buffer.append("            ExcelFileMng excelFileManage = new ExcelFileMng();").append("\n");
        ControllerCommonBuilder.buffer.append("            Map<String, Object> excelMap;").append("\n");
        // The generated code reads request parameter arg and passes its string form to
        // ExcelFileMng.getExcelMap; if arg is absent and get returns null, String.valueOf yields
        // the text null. The result must hold a params map whose entry under key 0 is an
        // EgovMapForNull, otherwise the casts or lookups below fail.
        ControllerCommonBuilder.buffer.append("            excelMap = excelFileManage.getExcelMap(String.valueOf(paramMap.get(\"arg\")));").append("\n");
        ControllerCommonBuilder.buffer.append("            Map<String, Object> params = (Map<String, Object>) excelMap.get(\"params\");").append("\n");
        // Exactly one result, from the ForExcel search method, is added, so rowLists holds one
        // element and is stored under rowLists in the same map handed to the view.
        ControllerCommonBuilder.buffer.append("            rowLists.add(service.search" + programF + "ForExcel((EgovMapForNull) params.get(\"0\")));").append("\n");
        ControllerCommonBuilder.buffer.append("            excelMap.put(\"rowLists\", rowLists);").append("\n");
        ControllerCommonBuilder.buffer.append("            return new ModelAndView(\"excelView\", \"excelMap\", excelMap);").append("\n");
        ControllerCommonBuilder.buffer.append("").append("\n");
        // Only UnsupportedEncodingException is caught here; after its trace is printed, control
        // falls through and the method returns null.
        ControllerCommonBuilder.buffer.append("        } catch (UnsupportedEncodingException e) {").append("\n");
        ControllerCommonBuilder.buffer.append("            e.printStackTrace();").append("\n");
        ControllerCommonBuilder.buffer.append("        }").append("\n");
        ControllerCommonBuilder.buffer.append("").append("\n");
        ControllerCommonBuilder.buffer.append("        return null;").append("\n");
        ControllerCommonBuilder.buffer.append("    }").append("\n");
        ControllerCommonBuilder.buffer.append("}").append("\n");

        // Read or copy the text before the next makeCommonSource call, because that call empties
        // this same object.
        return ControllerCommonBuilder.buffer;
    }
}
