/*
 * Generates, as text, the Java source of a Spring MVC view controller for one program. The
 * package, request mapping, class name and view name all come from the camel-cased package name,
 * sub-package id and program id. The menu name, version and today's date fill the class Javadoc.
 * Output goes into one static buffer that each call clears first and then returns, so the result
 * holds only until the next call.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.common;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * 뷰 컨트롤러 소스를 만든다. "<programId>/view" 요청에 프로그램의 JSP 를 연다.
 */
public class ViewCommonBuilder {

    private static StringBuffer buffer = new StringBuffer();

    /**
     * View Common 소스 문자열을 생성한다.
     * @param bulet - 자동화 테이블 bulet
     * @param dao - Dao
     * @return buffer
     */
    public static StringBuffer makeCommonSource(Bulet bulet, Dao dao) {
        // Each name goes through toCamelCase, so TST, GEN and GENMY05 become tst, gen and genmy05,
        // and a null value becomes an empty segment.
        String pckageNm = Util.toCamelCase(bulet.getPckageNm());
        String subPackageId = Util.toCamelCase(bulet.getSubPackageId());
        String program = Util.toCamelCase(bulet.getProgrmId());
        String menuName = Util.nvlStr(bulet.getMenuNm());
        // The same date string is reused in the since tag, the sourceGen tag and the revision row,
        // so all three always agree.
        String todayStr = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
        String version = Util.nvlStr(bulet.getVersion());

        // 이전 호출이 남긴 내용을 지운다.
        ViewCommonBuilder.buffer.setLength(0);
        // With the values above, the generated package ends in api.tst.gen.genmy05.web.
        ViewCommonBuilder.buffer.append("package kr.co.elvora.api." + pckageNm + "." + subPackageId + "." + program + ".web;").append("\n");
        ViewCommonBuilder.buffer.append("\n");
        ViewCommonBuilder.buffer.append("import java.util.Map;").append("\n");
        ViewCommonBuilder.buffer.append("\n");
        ViewCommonBuilder.buffer.append("import org.springframework.stereotype.Controller;").append("\n");
        ViewCommonBuilder.buffer.append("import org.springframework.web.bind.annotation.RequestMapping;").append("\n");
        ViewCommonBuilder.buffer.append("import org.springframework.web.bind.annotation.RequestParam;").append("\n");
        ViewCommonBuilder.buffer.append("import org.springframework.web.servlet.ModelAndView;").append("\n");
        ViewCommonBuilder.buffer.append("\n");
        ViewCommonBuilder.buffer.append("/**").append("\n");
        ViewCommonBuilder.buffer.append(" * " + menuName + "관리에 관한 뷰 클래스").append("\n");
        ViewCommonBuilder.buffer.append(" *").append("\n");
        ViewCommonBuilder.buffer.append(" * @author 샘플개발사").append("\n");
        ViewCommonBuilder.buffer.append(" * @since " + todayStr).append("\n");
        ViewCommonBuilder.buffer.append(" * @version 1.0").append("\n");
        ViewCommonBuilder.buffer.append(" * @sourceGen version " + version + " (" + todayStr + ")").append("\n");
        ViewCommonBuilder.buffer.append(" * @see").append("\n");
        ViewCommonBuilder.buffer.append(" *").append("\n");
        ViewCommonBuilder.buffer.append(" * <pre>").append("\n");
        ViewCommonBuilder.buffer.append(" *  == 개정이력(Modification Information) ==").append("\n");
        ViewCommonBuilder.buffer.append(" *").append("\n");
        ViewCommonBuilder.buffer.append(" *        수정일                       수정자                수정내용").append("\n");
        ViewCommonBuilder.buffer.append(" *  ----------------    ------------    ---------------------------").append("\n");
        ViewCommonBuilder.buffer.append(" *     " + todayStr + "          샘플개발사              최초 생성").append("\n");
        ViewCommonBuilder.buffer.append(" * </pre>").append("\n");
        ViewCommonBuilder.buffer.append(" */").append("\n");
        ViewCommonBuilder.buffer.append("@Controller").append("\n");
        // The class-level mapping and the method-level "view" mapping below together make the page
        // answer at genmy05/view, and the class is named Genmy05View.
        ViewCommonBuilder.buffer.append("@RequestMapping(value=\"" + program + "\")").append("\n");
        ViewCommonBuilder.buffer.append("public class " + Util.toFirstUpperCase(program) + "View {").append("\n");
        ViewCommonBuilder.buffer.append("\n");
        ViewCommonBuilder.buffer.append("    @RequestMapping(value=\"view\")").append("\n");
        // All request parameters are collected into a map and passed unchanged to the view as its
        // model.
        ViewCommonBuilder.buffer.append("    public ModelAndView main(@RequestParam Map<String, Object> paramMap) {").append("\n");
        // 뷰 이름은 생성된 JSP 의 경로 <pckageNm>/<subPackageId>/<program>/<program> 이다.
        ViewCommonBuilder.buffer.append("        return new ModelAndView(\"" + pckageNm + "/" + subPackageId + "/" + program + "/" + program + "\", paramMap);").append("\n");
        ViewCommonBuilder.buffer.append("    }").append("\n");
        ViewCommonBuilder.buffer.append("}").append("\n");

        // Returns the shared static buffer, not a copy.
        return ViewCommonBuilder.buffer;
    }
}
