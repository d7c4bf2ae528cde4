/*
 * Generates the JSP text of a search, list and edit screen for one table. Two column lists are
 * fetched first: the table's columns from dao.selectTableColumn and the search conditions from
 * dao.selectCondList, and each drives a separate part of the page. The page loads a script whose
 * path joins the package, sub-package and program id. It then emits a search box with one cell per
 * condition, a list pane with fixed buttons and an empty dataList container, and a save form with
 * one row per table column. The camel-cased, upper-first table name suffixes the script file name,
 * the search box and form ids, and the title keys.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type01;

import java.util.Arrays;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class JspBuilder {

	
	/**
	 * Like the entity builder's buffer, it is never cleared: each makeSource call on one instance
	 * appends a whole page after the text of earlier calls and returns all of it.
	 */
	private StringBuffer buffer = new StringBuffer();
	
	/**
	 * Both lists are fetched before any text is written, so a failing query leaves the buffer
	 * untouched. Empty lists leave the search row with only the button cell and the form table
	 * with only its caption and column widths.
	 */
	public String makeSource(Bulet bulet, Dao dao) {
		
		String packageName 		= Util.toCamelCase(bulet.getPckageNm());
		String subPackageName 	= Util.toCamelCase(bulet.getSubPackageId());
		String programId 		= Util.toCamelCase(bulet.getProgrmId());
		String tableName 		= Util.nvlStr(bulet.getRelTableName());
		String menuName			= Util.nvlStr(bulet.getMenuNm());
		String s_TableName		= Util.toFirstUpperCase(Util.toCamelCase(tableName));
		
		List<Bulet> columns 	= dao.selectTableColumn(tableName);
		// Applied in both loops, so columns whose camel form is regDt, regId, uptDt or uptId
		// appear neither as search conditions nor as form rows.
		List<String> excptColums = Arrays.asList("regDt","regId","uptDt","uptId");
		List<Bulet> condColumns = dao.selectCondList(bulet);
		
		menuName.replace("\ufffd\ufffd\ufffd\ufffd", "");
		
		/*
         JSP
		*/
		buffer.append("<%@page contentType=\"text/html; charset=UTF-8\" trimDirectiveWhitespaces=\"true\"%>\n");
		buffer.append("<%@ include file=\"/WEB-INF/decorators/default/resource.jsp\"%>\n");
		buffer.append("\n");
		buffer.append("<body>\n");
		buffer.append("\n");
		// The script file sits in a folder named after programId and repeats it in its own name,
		// giving programId + "Search" + the table suffix + ".js" under the package folders.
		buffer.append("    <script src=\"${pageContext.request.contextPath}/js/xerp/"+ packageName +"/" + subPackageName + "/" + programId + "/"+ programId +"Search"+ s_TableName +".js\"></script>\n");
		buffer.append("\n");
		buffer.append("    <!-- title_box -->\n");
		buffer.append("    <div class=\"title_box\">\n");
		buffer.append("        <div class=\"path_info\">\n");
		buffer.append("            <ul id=\"menu_path\"></ul>\n");
		buffer.append("            <a href=\"#n\" class=\"btn_help\"><span class=\"blind\"><taglibs:transText progrmId=\"default\" key=\"titHelp\" /></span></a>\n");
		buffer.append("        </div>\n");
		buffer.append("        <!--//path_info-->\n");
		buffer.append("    </div>\n");
		buffer.append("    <!--//title_box-->\n");
		buffer.append("\n");
		buffer.append("    <!-- search_box -->\n");
		buffer.append("    <div class=\"search_box\" id=\"searchForm"+ s_TableName +"\">\n");
		buffer.append("        <table>\n");
		buffer.append("            <tr>\n");
		
		// Every condition cell goes into the single table row opened above, so all conditions and
		// the search button share one row of the search box.
		condColumns.stream().forEach(mapper -> {
			String column  = Util.toCamelCase(mapper.getColumnName());
			String cndTy   = mapper.getCndTy();
			String dataLength= mapper.getDataLength();
			
			if(!excptColums.contains(column)) {
				// The label key is "tit" plus the upper-first camel column name, the same key
				// pattern the form rows use, so a column in both places shows the same translated
				// text.
				buffer.append("               <th><label for=\""+ column +"\" class=\"label\"><taglibs:transText progrmId=\"default\" key=\"tit"+ Util.toFirstUpperCase(column) +"\" /></label></th>\n");
				// A condition type containing TXT anywhere gets a text input capped at the
				// column's data length, and exactly COMBO gets an empty div named divCombo plus
				// the column. Any other type leaves the label with no input cell, and a null type
				// throws NullPointerException.
				if(cndTy.indexOf("TXT") >= 0) {
	        		// These cell strings end without a newline, so consecutive cells run together
	        		// on one line of the output.
	        		buffer.append("               <td><input type=\"text\" name=\""+ column +"\" id=\""+ column +"\" maxlength=\""+ dataLength +"\"/></td>");
	        	} else if(cndTy.equals("COMBO")) {
	        		buffer.append("               <td><div id=\"divCombo"+ Util.toFirstUpperCase(column) +"\"  class=\"div_combo\"></div></td>");
	        	}
				
			}
		});
		
		
		buffer.append("               <td>\n");
		buffer.append("                    <div class=\"btn\">\n");
		buffer.append("                     <button type=\"button\" id=\"btnSearch\">\n");
		buffer.append("                     \t<span class=\"glyphicon glyphicon-search f15 mr5\"></span><taglibs:transText progrmId=\"default\" key=\"btnSearch\" />\n");
		buffer.append("                     </button>\n");
		buffer.append("                    </div>\n");
		buffer.append("                </td>\n");
		buffer.append("            </tr>\n");
		buffer.append("        </table>\n");
		buffer.append("    </div>\n");
		buffer.append("    <!--//search_box-->\n");
		buffer.append("\n");
		buffer.append("    <!--//tabl_box-->\n");
		buffer.append("    <div class=\"tabl_box\">\n");
		buffer.append("        <!-- //tabl-1 -->\n");
		buffer.append("        <div class=\"tdl-1\">\n");
		buffer.append("            <div class=\"list_type01\">\n");
		buffer.append("                <div class=\"list_top\">\n");
		buffer.append("                    <h4 class=\"title03 fl\">\n");
		// The list title pairs the table's own key tit plus the table suffix with the shared
		// titList key; the edit heading further down reuses that table key with titRegist.
		buffer.append("                        <taglibs:transText progrmId=\"default\" key=\"tit" + s_TableName + "\" />&nbsp;<taglibs:transText progrmId=\"default\" key=\"titList\" />\n");
		buffer.append("                    </h4>\n");
		buffer.append("                    <span class=\"view \">\n");
		buffer.append("                        <taglibs:transText progrmId=\"default\" key=\"titRdcnt\" /> &nbsp; <span id=\"spanCnt\"></span>\n");
		buffer.append("                        <taglibs:transText progrmId=\"default\" key=\"titSearchCnt\" />\n");
		buffer.append("                    </span>\n");
		buffer.append("                    <div class=\"btn\">\n");
		buffer.append("                        <button type=\"button\" id=\"btnCheckAll\" class=\"btn_common02\">\n");
		buffer.append("                            <span class=\"glyphicon glyphicon-check mr2\"></span>\n");
		buffer.append("                            <taglibs:transText progrmId=\"default\" key=\"btnSelectAll\" />\n");
		buffer.append("                        </button>\n");
		buffer.append("                        <button type=\"button\" id=\"btnExcel\" class=\"btn_common02\">\n");
		buffer.append("                            <span class=\"excel\"></span>\n");
		buffer.append("                            <taglibs:transText progrmId=\"default\" key=\"btnDown\" />\n");
		buffer.append("                        </button>\n");
		buffer.append("                        <button type=\"button\" id=\"btnAdd\" class=\"btn_common02\">\n");
		buffer.append("                            <span class=\"glyphicon glyphicon-pencil mr5\"></span>\n");
		buffer.append("                            <taglibs:transText progrmId=\"default\" key=\"titRegist\" />\n");
		buffer.append("                        </button>\n");
		buffer.append("                        <button type=\"button\" id=\"btnRemove\" class=\"btn_common02\">\n");
		buffer.append("                            <span class=\"glyphicon glyphicon-trash mr5\"></span>\n");
		buffer.append("                            <taglibs:transText progrmId=\"default\" key=\"btnDelete\" />\n");
		buffer.append("                        </button>\n");
		buffer.append("                    </div>\n");
		buffer.append("                </div>\n");
		buffer.append("                <!--//list_top-->\n");
		buffer.append("                <div>\n");
		// The list container is an empty div of fixed 600px height, and the page writes no rows
		// into it.
		buffer.append("                    <div id=\"dataList\" style=\"width: 100%; height: 600px\"></div>\n");
		buffer.append("                </div>\n");
		buffer.append("            </div>\n");
		buffer.append("            <!--//list_type01-->\n");
		buffer.append("        </div>\n");
		buffer.append("        <!-- //tabl-1 -->\n");
		buffer.append("\n");
		buffer.append("        <!-- //tdl-2 -->\n");
		// The outer edit pane has the fixed id saveForm, while the form inside it is saveForm plus
		// the table suffix, so the two ids differ.
		buffer.append("        <div class=\"tdl-2\" id=\"saveForm\">\n");
		buffer.append("            <div class=\"list_top02\">\n");
		buffer.append("                <h4 class=\"title03\" id=\"h4_pr_title\">\n");
		buffer.append("                    <taglibs:transText progrmId=\"default\" key=\"tit"+ s_TableName +"\" />&nbsp;<taglibs:transText progrmId=\"default\" key=\"titRegist\" />\n");
		buffer.append("                </h4>\n");
		buffer.append("            </div>\n");
		buffer.append("            <div class=\"detail_type01\">\n");
		buffer.append("                <form id=\"saveForm"+ s_TableName +"\">\n");
		buffer.append("                <table>\n");
		buffer.append("                    <caption><taglibs:transText progrmId=\"default\" key=\"tit"+ s_TableName +"\" /></caption>\n");
		buffer.append("                    <colgroup>\n");
		buffer.append("                        <col width=\"150\">\n");
		buffer.append("                        <col width=\"\">\n");
		buffer.append("                    </colgroup>\n");
		// Rows follow the table column list, which is independent of the condition list, so a
		// column can appear in the form and not in the search box, or the other way round.
		columns.stream().forEach(mapper -> {
        	String column  = Util.toCamelCase(mapper.getColumnName());
        	String dataLength  = mapper.getDataLength();
        	String columnName = mapper.getColumnName();
        	if(!excptColums.contains(column)) {
	        	buffer.append("                    <tr>\n");
	        	
        		buffer.append("                        <th><taglibs:transText progrmId=\"default\" key=\"tit"+ Util.toFirstUpperCase(column) +"\" /></th>\n");
        		// The test uses the raw column name, not the camel form, and needs "_AT" after the
        		// first character. USE_AT (index 3) or X_ATTR becomes a checkbox, while a name
        		// starting with _AT, or lacking it, gets a text field.
        		if(columnName.indexOf("_AT") > 0) {
        			buffer.append("                        <td><input type=\"checkbox\" name=\""+ column +"\" id=\""+ column +"\"/></td>\n");
        		} else {
        			// Text fields are marked required and take maxlength from the column's data
        			// length; checkboxes carry neither.
        			buffer.append("                        <td><input required type=\"text\" name=\""+ column +"\" id=\""+ column +"\" maxlength=\""+ dataLength +"\" style=\"width: 50%\"/></td>\n");
        		}
	        	buffer.append("                    </tr>\n");
	        }
		});
		buffer.append("                </table>\n");
		buffer.append("                </form>\n");
		buffer.append("            </div>\n");
		buffer.append("            <!--//detail_type01-->\n");
		buffer.append("            <div class=\"ac mt10\">\n");
		buffer.append("                <button type=\"button\" id=\"btnFormSave\" class=\"btn_common01\">\n");
		buffer.append("                    <span class=\"glyphicon glyphicon-save mr5\"> </span>\n");
		buffer.append("                    <taglibs:transText progrmId=\"default\" key=\"btnSave\" />\n");
		buffer.append("                </button>\n");
		buffer.append("                <span id=\"spanReset\">\n");
		buffer.append("                    <button type=\"button\" id=\"btnFormReset\" class=\"btn_common01\">\n");
		buffer.append("                        <span class=\"glyphicon glyphicon-refresh mr5\"> </span>\n");
		buffer.append("                        <taglibs:transText progrmId=\"default\" key=\"btnReset\" />\n");
		buffer.append("                    </button>\n");
		// The reset button starts visible and the delete button's span starts hidden with display
		// none; nothing in the page text swaps them.
		buffer.append("                </span> <span id=\"spanDel\" style=\"display: none\">\n");
		buffer.append("                    <button type=\"button\" id=\"btnFormRemove\" class=\"btn_common01\">\n");
		buffer.append("                        <span class=\"glyphicon glyphicon-trash mr5\"> </span>\n");
		buffer.append("                        <taglibs:transText progrmId=\"default\" key=\"btnDelete\" />\n");
		buffer.append("                    </button>\n");
		buffer.append("                </span>\n");
		buffer.append("            </div>\n");
		buffer.append("            <!-- //ac -->\n");
		buffer.append("        </div>\n");
		buffer.append("        <!-- //tabl-2 -->\n");
		buffer.append("    </div>\n");
		buffer.append("    <!--//tabl_box-->\n");
		buffer.append("</body>\n");

        return buffer.toString();		
	}
}
