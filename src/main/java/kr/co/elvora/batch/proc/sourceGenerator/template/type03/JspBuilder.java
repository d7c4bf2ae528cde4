/*
 * Builds the source text of a JSP management screen for one program, using a Bulet definition and
 * table metadata read through the Dao. makeSource camel-cases the package, sub-package and program
 * ids, then queries the table's columns and key columns. It appends to a StringBuffer, in order, a
 * header comment, a title bar of action buttons, a search form of key columns, a list area with
 * paging placeholders, and an edit form of key columns followed by the remaining columns, and
 * returns the buffer's contents. The buffer is an instance field and nothing here clears it, so a
 * second call on the same builder returns the earlier page followed by the new one.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type03;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/** 소스 생성 빌더 */
public class JspBuilder {

    /**
     * Collects the generated JSP across every append in makeSource; since it lives as long as the
     * builder, use one builder per generated page.
     */
    private StringBuffer buffer = new StringBuffer();

    /**
     * <pre>
     * JSP 소스 생성
     * </pre>
     */
    public String makeSource(Bulet bulet, Dao dao) {

        // These camel-cased ids only shape the script path below, where programId also names the
        // script file.
        String packageName = Util.toCamelCase(bulet.getPckageNm());
        String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
        String programId = Util.toCamelCase(bulet.getProgrmId());

        // The table name drives all three metadata queries and is printed in the header comment.
        String tableName = Util.nvlStr(bulet.getRelTableName());
        String menuName = Util.nvlStr(bulet.getMenuNm());

        // Despite its name this value comes from the program id, not the table name; it is
        // appended to every element id (btnAdd, searchForm, saveForm, dataList and so on), so ids
        // from different generated screens do not collide.
        String s_TableName = Util.toFirstUpperCase(programId);

        // Every column of the table; only the non-key, non-audit rows of the edit form are built
        // from this list.
        List<Bulet> columns = dao.selectTableColumn(tableName);

        // Audit columns left out of the edit form; the check compares camel-cased column names, so
        // entries here must be written in camel case.
        List<String> excptColums = Arrays.asList("regDt", "regId", "uptDt", "uptId");
        List<Bulet> selectColumns = dao.selectCondList(bulet);

        // Strips every occurrence of 관리 for the form caption, so a menu name of 사용자관리 yields the
        // caption 사용자.
        String s_menuName = menuName.replace("관리", "");

        // table key column

        List<String> keyColumnId = dao.selectTableKeyColumn(tableName);

        // Key columns with their comments and data lengths; they supply the search fields, the
        // required rows of the edit form and the exclusion set built below.
        List<Bulet> keyColumnsComment = dao.selectTableKeyColumns(tableName);

        // Filled with camel-cased key names so that the filter over all columns compares like with
        // like.
        List<String> keyColumnIds = new ArrayList<String>();

        // The current date as yyyy.MM.dd, written into the header comment of the generated page.
        String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");

        keyColumnsComment.stream().forEach(mapper -> {

            String column = Util.toCamelCase(mapper.getColumnName());

            keyColumnIds.add(column);

        });

        // JSP START
        // ===================================================================
        // NOTE header 화면 정보 주석처리
        // ===================================================================
        buffer.append("<!-- \n");
        // The header is an HTML comment, so it appears in the page source but is not rendered.
        buffer.append(" *    프로그램       : " + menuName + " 관리 화면 jsp\n");
        buffer.append(" *    작성자        : 예제상사\n");
        buffer.append(" *    작성일자       : " + currentDate + "\n");
        buffer.append(" *    사용테이블      : " + tableName + "\n");
        buffer.append(" -->\n\n");
        // ===================================================================
        // NOTE 소스코드
        // ===================================================================
        buffer.append("<%@page contentType=\"text/html; charset=UTF-8\" trimDirectiveWhitespaces=\"true\"%>\n");
        // The page relies on the shared resource include for its common assets; this line has to
        // come before the body.
        buffer.append("<%@ include file=\"/WEB-INF/decorators/default/resource.jsp\"%>\n");
        buffer.append("\n");
        buffer.append("<body>\n");
        buffer.append("\n");

        // The script path repeats programId as both folder and file name: package sales,
        // sub-package order and program orderList give /js/xerp/sales/order/orderList/orderList.js
        // under the context path.
        buffer.append("    <script src=\"${pageContext.request.contextPath}/js/xerp/" + packageName + "/" + subPackageName
            + "/" + programId + "/" + programId + ".js\"></script>\n");
        buffer.append("\n");

        buffer.append("    <!-- title_box -->\n");
        buffer.append("    <div class=\"title_box\">\n");
        buffer.append("        <div class=\"path_info\">\n");
        buffer.append("            <ul id=\"menu_path\"></ul>\n");
        buffer.append("        </div>\n");
        buffer.append("        <ul class=\"btn\">\n");
        buffer.append("            <li>\n");
        // Each button id is a fixed prefix plus s_TableName; changing a prefix here breaks any
        // script that looks the button up by that id.
        buffer.append("                <button type=\"button\" id=\"btnAdd" + s_TableName + "\" class=\"btn_common02_new\">\n");
        buffer.append("                    <span class=\"icon_renew\"></span>\n");
        // The visible label is literal Korean text; the translation tag sits inside an HTML
        // comment, so it is emitted but has no effect.
        buffer.append("                                   신규<!-- <taglibs:transText progrmId=\"default\" key=\"btnAdd\"/> -->\n");
        buffer.append("                </button>\n");
        buffer.append("            </li>\n");
        buffer.append("            <li>\n");
        buffer.append("                <button type=\"button\" id=\"btnSave" + s_TableName + "\" class=\"btn_common02_new\">\n");
        buffer.append("                    <span class=\"icon_save\"></span>\n");
        buffer.append("                                   저장<!-- <taglibs:transText progrmId=\"default\" key=\"btnSave\"/> -->\n");
        buffer.append("                </button>\n");
        buffer.append("            </li>\n");
        buffer.append("            <li>\n");
        buffer.append("                <button type=\"button\" id=\"btnRemove" + s_TableName + "\" class=\"btn_common02_new\">\n");
        buffer.append("                    <span class=\"icon_del\"></span>\n");
        buffer.append("                                   삭제<!-- <taglibs:transText progrmId=\"default\" key=\"btnDelete\"/> -->\n");
        buffer.append("                </button>\n");
        buffer.append("            </li>\n");
        buffer.append("            <li>\n");
        buffer.append("                <button type=\"button\" id=\"btnExcel" + s_TableName + "\" class=\"btn_common02_new\">\n");
        buffer.append("                    <span class=\"icon_excel\"></span>\n");
        buffer.append("                                   엑셀<!-- <taglibs:transText progrmId=\"default\" key=\"btnExcel\"/> -->\n");
        buffer.append("                </button>\n");
        buffer.append("            </li>\n");
        buffer.append("            <li>\n");
        buffer.append("                <button type=\"button\" id=\"btnPrint" + s_TableName + "\" class=\"btn_common02_new\">\n");
        buffer.append("                    <span class=\"icon_print\"></span>\n");
        buffer.append("                                   출력<!-- <taglibs:transText progrmId=\"default\" key=\"btnPrint\"/> -->\n");
        buffer.append("                </button>\n");
        buffer.append("            </li>\n");
        buffer.append("        </ul>\n");
        buffer.append("    </div>\n");
        buffer.append("    <!-- //title_box -->\n");
        buffer.append("\n");

        buffer.append("    <!-- search_box -->\n");
        buffer.append("    <div class=\"search_box\" style=\"clear: none\">\n");
        buffer.append(
            "        <table style=\"width: 100%; height: 20px; padding-top: -2px; padding-bottom: -2px; margin-top: -2px; margin-bottom: -2px;\">\n");
        buffer.append("            <tr>\n");
        buffer.append("                <td>\n");
        buffer.append("                    <form id=\"searchForm" + s_TableName + "\">\n");
        buffer.append("\n");
        // Sort and paging state travels as empty hidden fields inside the search form, so sending
        // the form carries them with the search inputs.
        buffer.append("                        <input type=\"hidden\" name=\"sortDirection\"/>\n");
        buffer.append("                        <input type=\"hidden\" name=\"sortColumId\"/>\n");
        buffer.append("                        <input type=\"hidden\" name=\"selectedPageNum\"/>\n");
        buffer.append("\n");
        buffer.append(
            "                        <table style=\"border: none; padding-top: -2px; padding-bottom: -2px; margin-top: -2px; margin-bottom: -2px;\">\n");
        buffer.append("                            <tr style=\"border: none;\">\n");

        // One label and text input per key column, all in a single table row; with no key columns
        // the row is emitted empty.
        keyColumnsComment.stream().forEach(mapper -> {

            String column = Util.toCamelCase(mapper.getColumnName());
            String comments = mapper.getComments();
            String columnName = mapper.getColumnName();

            // The commented translation key is tit followed by the first-upper-cased camel column,
            // e.g. column userId gives key titUserId.
            String transText = "<!-- <taglibs:transText progrmId=\"default\" key=\"tit" + Util.toFirstUpperCase(column) + "\"/> -->";
            // The label's for attribute matches the input id built on the next line, binding label
            // and input; a null comment is concatenated as the text null.
            buffer.append("                                <th><label for=\"" + column + "SearchForm" + s_TableName + "\">" + comments + transText + "</label></th>\n");
            buffer.append(
                "                                <td><input type=\"text\" name=\"" + column + "\" id=\"" + column + "SearchForm" + s_TableName + "\"></td>\n");

        });

        buffer.append("                            </tr>\n");
        buffer.append("                        </table>\n");
        buffer.append("                    </form>\n");
        buffer.append("                </td>\n");
        buffer.append("                <td style=\"border: none;\">\n");
        buffer.append(
            "                    <div class=\"btn\" style=\"text-align: right; float: right; top: 6px; position: absolute; right: 0;\">\n");
        // Search and reset buttons sit outside the search form and carry the same s_TableName
        // suffix as the other controls.
        buffer.append("                        <button type=\"button\" id=\"btnSearch" + s_TableName + "\">\n");
        buffer.append("                            <span class=\"glyphicon glyphicon-search f15 mr5\"></span>\n");
        buffer.append("                                                 조회<!-- <taglibs:transText progrmId=\"default\" key=\"btnSearch\"/> -->\n");
        buffer.append("                        </button>\n");
        buffer.append("                        <button type=\"button\" id=\"btnReset" + s_TableName + "\">\n");
        buffer.append("                            <span class=\"glyphicon glyphicon-refresh f15 mr5\"></span>\n");
        buffer.append("                                                 초기화<!-- <taglibs:transText progrmId=\"default\" key=\"btnInit\"/> -->\n");
        buffer.append("                        </button>\n");
        buffer.append("                    </div>\n");
        buffer.append("                </td>\n");
        buffer.append("            </tr>\n");
        buffer.append("        </table>\n");
        buffer.append("    </div>\n");
        buffer.append("    <!-- //search_box -->\n");

        // ===================================================================
        // NOTE table-1
        // ===================================================================
        buffer.append("\n");
        buffer.append("    <!-- tabl-1 -->\n");
        buffer.append("    <div class=\"tdl-1\">\n");
        buffer.append("        <div class=\"list_type01\">\n");
        buffer.append("            <div class=\"list_top\">\n");
        buffer.append("                <span class=\"view\"> \n");
        // The total count is shown in an empty span whose id carries the suffix; the markup itself
        // holds no number.
        buffer.append("                            총<!-- <taglibs:transText progrmId=\"default\" key=\"titRdcnt\"/> -->&nbsp;<span id=\"spanCnt" + s_TableName + "\"></span>&nbsp;건<!-- <taglibs:transText progrmId=\"default\" key=\"titSearchCnt\"/> -->\n");
        buffer.append("                </span>\n");
        buffer.append("\n");
        buffer.append("                <!-- data count for paging -->\n");
        buffer.append("                <div class=\"div_combo fr\">\n");
        // An empty form and, below, an empty paging div are emitted as placeholders only, with no
        // content generated here.
        buffer.append("                    <form id=\"pageingForm" + s_TableName + "\"></form>\n");
        buffer.append("                </div>\n");
        buffer.append("\n");
        buffer.append("            </div>\n");
        // The list container is an empty div of fixed 640px height; no grid markup or columns are
        // generated for it.
        buffer.append("            <div id=\"dataList" + s_TableName + "\" style=\"width: 100%; height: 640px;\"></div>\n");
        buffer.append("\n");
        buffer.append("            <div style=\"margin-top:10px\">\n");
        buffer.append("                <div id=\"divPaging" + s_TableName + "\" class=\"ac paging\"></div>\n");
        buffer.append("            </div>\n");
        buffer.append("\n");
        buffer.append("        </div>\n");
        buffer.append("    </div>\n");
        buffer.append("    <!-- //tabl-1 -->\n");

        // ===================================================================
        // NOTE table-2
        // ===================================================================
        buffer.append("\n");
        buffer.append("    <!-- tdl-2 -->\n");
        buffer.append("    <div class=\"tdl-2\">\n");
        buffer.append("        <div class=\"list_top\"></div>\n");
        buffer.append("        <div class=\"detail_type01\">\n");
        // The edit form lists key columns first and then the other columns, each field id being
        // the camel column plus SaveForm plus s_TableName.
        buffer.append("            <form id=\"saveForm" + s_TableName + "\">\n");
        buffer.append("                <table>\n");
        buffer.append("                    <caption>\n");
        // The caption pairs the shortened menu name with a commented translation key tit plus
        // s_TableName.
        buffer.append("                                   " + s_menuName + "<!-- <taglibs:transText progrmId=\"default\" key=\"tit" + s_TableName
            + "\"/> -->\n");
        buffer.append("                    </caption>\n");
        buffer.append("                    <colgroup>\n");
        // A 100-wide first column holds labels; the second width is left empty.
        buffer.append("                        <col width=\"100\">\n");
        buffer.append("                        <col width=\"\">\n");
        buffer.append("                    </colgroup>\n");

        // Key rows get the essential_icon header class and required="true", marking them as
        // mandatory inputs.
        keyColumnsComment.stream().forEach(mapper -> {

            String column = Util.toCamelCase(mapper.getColumnName());
            String comments = mapper.getComments();
            String columnName = mapper.getColumnName();

            String transText = "<!-- <taglibs:transText progrmId=\"default\" key=\"tit" + Util.toFirstUpperCase(column) + "\"/> -->";
            // The column's data length becomes the input's maxlength; a null length is
            // concatenated as the text null.
            String dataLength = mapper.getDataLength();

            buffer.append("                    <tr>\n");
            buffer.append("                        <th class=\"essential_icon\">\n");
            buffer.append("                                          " + comments + transText + "\n");
            buffer.append("                        </th>\n");
            buffer.append("                        <td>\n");
            buffer
                .append("                            <input required=\"true\" type=\"text\" name=\"" + column + "\" " + "id=\"" + column + "SaveForm"
                    + s_TableName + "\" maxlength=\"" + dataLength + "\" style=\"width: 50%\"/>\n");
            buffer.append("                        </td>\n");
            buffer.append("                    </tr>\n");

        });

        // Keeps columns in the order the query returned them, dropping key columns already emitted
        // above and the audit columns; a column that is both key and audit is emitted once, in the
        // key section.
        columns.stream().filter(mapper -> !keyColumnIds.contains(Util.toCamelCase(mapper.getColumnName()))).filter(mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName()))).forEach(mapper -> {

            String column = Util.toCamelCase(mapper.getColumnName());
            String comments = mapper.getComments();
            String columnName = mapper.getColumnName();

            String transText = "<!-- <taglibs:transText progrmId=\"default\" key=\"tit" + Util.toFirstUpperCase(column) + "\"/> -->";
            String dataLength = mapper.getDataLength();

            buffer.append("                    <tr>\n");
            buffer.append("                        <th>\n");
            buffer.append("                                          " + comments + transText + "\n");
            buffer.append("                        </th>\n");
            buffer.append("                        <td>\n");
            // Unlike the key rows, these inputs carry no required attribute and no essential_icon
            // marker.
            buffer
                .append("                            <input type=\"text\" name=\"" + column + "\" " + "id=\"" + column + "SaveForm" + s_TableName
                    + "\" maxlength=\"" + dataLength + "\" style=\"width: 50%\"/>\n");
            buffer.append("                        </td>\n");
            buffer.append("                    </tr>\n");

        });

        buffer.append("                </table>\n");
        buffer.append("            </form>\n");
        buffer.append("        </div>\n");
        buffer.append("    </div>\n");
        buffer.append("    <!-- //tabl-2 -->\n");

        // Closing the body ends the page; the method returns the whole buffer, including anything
        // left from earlier calls.
        buffer.append("</body>\n");

        // END
        // ===================================================================
        return buffer.toString();
    }

}
