/*
 * Generates the source of a Spring MVC controller class whose only job is to render a page. The
 * class is mapped under the camel-cased program id and exposes one handler at view. That handler
 * returns a ModelAndView whose view name is built from the package, sub-package and program ids,
 * with the request parameters as the model. The generated class goes into the same web package the
 * controller builder uses, and it is named with a View suffix so the two do not collide. The
 * instance buffer is only appended to, so each builder should make one source.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type03;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class ViewBuilder {

    private StringBuffer buffer;

    public ViewBuilder() {
        buffer = new StringBuffer();
    }

    public String makeSource(Bulet bulet, Dao dao) {

        String packageName = Util.toCamelCase(bulet.getPckageNm());
        String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
        String programId = Util.toCamelCase(bulet.getProgrmId());
        String tableOrgName = Util.nvlStr(bulet.getRelTableName());
        String menuName = Util.nvlStr(bulet.getMenuNm());
        String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
        String s_TableName = Util.toFirstUpperCase(programId);


        buffer.append("package kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId + ".web;\n");
        buffer.append("\n");
        buffer.append("import java.util.Map;\n");
        buffer.append("\n");
        buffer.append("import org.springframework.stereotype.Controller;\n");
        buffer.append("import org.springframework.web.bind.annotation.RequestMapping;\n");
        buffer.append("import org.springframework.web.bind.annotation.RequestParam;\n");
        buffer.append("import org.springframework.web.servlet.ModelAndView;\n");
        buffer.append("\n");
        buffer.append("/**\n");
        buffer.append(" * " + menuName + "관리에 관한 뷰 클래스\n");
        buffer.append(" *\n");
        buffer.append(" * @author 예제팀\n");
        buffer.append(" * @since " + currentDate + "\n");
        buffer.append(" * @version 1.0\n");
        buffer.append(" * @see\n");
        buffer.append(" *\n");
        buffer.append(" * <pre>\n");
        buffer.append(" *  == 개정이력(Modification Information) ==\n");
        buffer.append(" *\n");
        buffer.append(" *        수정일                       수정자                수정내용\n");
        buffer.append(" *  ----------------    ------------    ---------------------------\n");
        buffer.append(" *     " + currentDate + "          예제팀              최초 생성\n");
        buffer.append(" * </pre>\n");
        buffer.append(" */\n");
        buffer.append("@Controller\n");
        // The class-level mapping on the program id combines with the method mapping view, so the
        // page is served at a path of the form programId/view.
        buffer.append("@RequestMapping(value=\"" + programId + "\")\n");
        buffer.append("public class " + Util.toFirstUpperCase(programId) + "View {\n");
        buffer.append("\n");
        buffer.append("    @RequestMapping(value=\"view\")\n");
        buffer.append("    public ModelAndView main(@RequestParam Map<String, Object> paramMap) {\n");
        // The view name uses the program id both as the last folder and as the page name. With
        // packageName a, subPackageName b and programId c, the result is a/b/c/c.
        buffer.append("        return new ModelAndView(\"" + packageName + "/" + subPackageName + "/" + programId +
                "/" + programId + "\", paramMap);\n");
        buffer.append("    }\n");
        buffer.append("}\n");

        return buffer.toString();
    }
}
