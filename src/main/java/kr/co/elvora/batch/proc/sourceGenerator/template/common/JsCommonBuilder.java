/*
 * Generates the source text of one grid-based management screen script, split over five methods
 * called in order, each filling one section from a Bulet (program id, menu name, related table,
 * multi-delete flag, version) and the table's column and key metadata read through Dao. All five
 * write into the one static StringBuffer: each clears it first and returns it, so the caller has
 * to copy or write out each result before calling the next method. The output of makeCommonSource2
 * carries on the body of the event-listener function that makeCommonSource1 opens and leaves
 * unclosed, reusing its local eventId variable, so the two pieces must be joined in that order.
 * Every generated JavaScript name ends with a suffix built from the program id, which keeps the
 * globals of different screens apart.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.common;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class JsCommonBuilder {

    /**
     * Single buffer shared by every method and every call; setLength(0) at the top of each method
     * discards whatever the previous call returned, so a returned reference is only valid until
     * the next call.
     */
    private static StringBuffer buffer = new StringBuffer();

    /**
     * Counts included grid columns while makeCommonSource1 walks the table columns; it has to be a
     * static field rather than a local because the forEach lambda cannot assign a local variable.
     */
    static int idx = 0;
    /**
     * Per-column sort types ('int' or 'str'), extended by makeCommonSource1 with one entry per
     * included column; being static, its value carries over from one call to the next.
     */
    static String sortList = "str,str";

    /**
     * Produces the file header, the screen's global state variables, the jQuery ready block,
     * cf_InitParam, the whole of cf_SetComponents (grid header definitions from the table columns)
     * and the start of cf_SetEventListener up to the onBeforeSelect handler. findDetail adds
     * fn_Find calls wherever the generated key handlers move the selected row, so a detail area
     * can follow the grid selection.
     */
    public static StringBuffer makeCommonSource1(Bulet bulet, Dao dao, boolean findDetail) {
        String programId = Util.toCamelCase(bulet.getProgrmId());
        String menuName = Util.nvlStr(bulet.getMenuNm());
        String tableName = Util.nvlStr(bulet.getRelTableName());
        String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");

        // Suffix appended to every generated function, variable and element id, for example
        // dhxGrid + suffix and btnSave + suffix.
        String s_TableName = Util.toFirstUpperCase(programId);

        // Column metadata for the related table; each entry's column name, data type and comment
        // drive the grid header, the sort list and, in makeCommonSource4, the Excel layout.
        List<Bulet> columns = dao.selectTableColumn(tableName);

        String version = Util.nvlStr(bulet.getVersion());
        // Audit columns: a column whose camel-cased name is one of these four is left out of the
        // grid and the Excel output.
        List<String> excptColums = Arrays.asList(new String[]{"regDt", "regId", "uptDt", "uptId"});

        // Clears whatever the previous method left in the shared buffer before this section is
        // written.
        buffer.setLength(0);
        buffer.append("/**\n");
        buffer.append(" *    프로그램       : " + menuName + " 관리 화면 javascript\n");
        buffer.append(" *    작성자        : 홍길동\n");
        buffer.append(" *    작성일자       : " + currentDate + "\n");
        buffer.append(" *    사용테이블      : " + tableName + "\n");
        buffer.append(" * sourceGen version : " + version + " (" + currentDate + ")\n");
        buffer.append(" */\n");
        buffer.append("/******************************************************************************************************************************\n");
        buffer.append(" *                                                     <전역변수 선언>\n");
        buffer.append(" *  !! 페이지가 길어지면 유지보수 담당 개발자는 죽으라는 뜻입니다. 500라인 이상 초과시에는 먼가 붎필요한 로직이 반복되거나 공통 함수를 많이 쓰지 않기 때문입니다.\n");
        buffer.append(" *  이럴 경우 파일을 화면에 따른 기능별로 분리하든지, 공통 함수를 최대한 많이 사용하여 라인수를 줄입시다. 소스는 깔끔하게 탭을 공백4자리로 잡아 인텐테이션을 맞춥시다.!!\n");
        buffer.append(" ******************************************************************************************************************************/\n");
        // The save_* globals hold grid position and change counts across a save and the reload
        // that follows; fn_Save in makeCommonSource4 resets and fills the three count variables
        // and save_All_Sta.
        buffer.append("var save_Row_Num_" + s_TableName + " = 0;  //그리드 위치 저장 변수 : 저장 후 재조회 시 사용 \n");
        buffer.append("var save_Row_Sta_" + s_TableName + " = 0;  //그리드 위치 상태 \n");
        buffer.append("var save_All_Sta_" + s_TableName + " = 0;  //데이터 전체 상태 : 신규,삭제가 있었는지 0=신규/삭제 없음, 1=신규,삭제 있음 \n");
        buffer.append("var save_Row_Ids_" + s_TableName + " = \"\";  //그리드 위치 ID, 개발자에 의해 수정 필요 \n");
        buffer.append("var save_Row_Values_" + s_TableName + " = \"\";  //그리드에서 저장하는 위치의 key 값, 개발자에 의해 수정 필요 \n");
        buffer.append("var save_Add_Cnt_" + s_TableName + " = 0;  //그리드 추가 수량 \n");
        buffer.append("var save_Edt_Cnt_" + s_TableName + " = 0;  //그리드 저장 수량 \n");
        buffer.append("var save_Del_Cnt_" + s_TableName + " = 0;  //그리드 삭제 수량 \n");
        buffer.append("var dhxGrid" + s_TableName + ";  //그리드 객체\n");
        buffer.append("var eventId" + s_TableName + " = [];  //그리드 이벤트 객체 \n");
        buffer.append("var dhxDataProcessor" + s_TableName + ";  //DataProcessor 객체\n");
        buffer.append(" " + "\n");
        buffer.append("/******************************************************************************************************************************\n");
        buffer.append(" *                                                     <공통함수 호출>\n");
        buffer.append(" *  !! 페이지가 길어지면 유지보수 담당 개발자는 죽으라는 뜻입니다. 500라인 이상 초과시에는 먼가 붎필요한 로직이 반복되거나 공통 함수를 많이 쓰지 않기 때문입니다.\n");
        buffer.append(" *  이럴 경우 파일을 화면에 따른 기능별로 분리하든지, 공통 함수를 최대한 많이 사용하여 라인수를 줄입시다. 소스는 깔끔하게 탭을 공백4자리로 잡아 인텐테이션을 맞춥시다.!!\n");
        buffer.append(" ******************************************************************************************************************************/\n");
        // Startup order on page load: parameters first, then components; listeners, form init and
        // binding only run when cf_SetComponents returns true, which the generated version always
        // does.
        buffer.append("$(function() {\n");
        buffer.append("    cf_InitParam" + s_TableName + "();\n");
        buffer.append("    if(cf_SetComponents" + s_TableName + "()){\n");
        buffer.append("       cf_SetEventListener" + s_TableName + "();\n");
        buffer.append("       cf_InitForm" + s_TableName + "();\n");
        buffer.append("       cf_SetBinding" + s_TableName + "();\n");
        buffer.append("    }\n");
        buffer.append("});\n");
        buffer.append("/******************************************************************************************************************************\n");
        buffer.append(" *                                                     <공통함수 구현>\n");
        buffer.append(" *  !! 페이지가 길어지면 유지보수 담당 개발자는 죽으라는 뜻입니다. 500라인 이상 초과시에는 먼가 붎필요한 로직이 반복되거나 공통 함수를 많이 쓰지 않기 때문입니다.\n");
        buffer.append(" *  이럴 경우 파일을 화면에 따른 기능별로 분리하든지, 공통 함수를 최대한 많이 사용하여 라인수를 줄입시다. 소스는 깔끔하게 탭을 공백4자리로 잡아 인텐테이션을 맞춥시다.!!\n");
        buffer.append(" ******************************************************************************************************************************/\n");
        // Sets the menu path and attaches jQuery validation to the save form; ignore: '' makes
        // hidden fields subject to validation as well.
        buffer.append("var cf_InitParam" + s_TableName + " = function() {\n");
        buffer.append("    gf_SetMenuPath();\n");
        buffer.append("    $(\"#saveForm" + s_TableName + "\").validate({ errorElement: 'div', ignore: '' });\n");
        buffer.append("};\n");
        buffer.append("\n");
        buffer.append("var cf_SetComponents" + s_TableName + " = function() {\n");
        buffer.append("    var dhxGrid" + s_TableName + "HeaderInfo = [];\n");
        // The first grid column is a row number with id 'num' and width '*'; the sort handler and
        // setColumnMinWidth(40,0) both refer to this column.
        buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader(gv_TitNum, '*', 'center', 'str', 'ro', false, 'num', '', ''));  //자동 숫자 타입으로 하려면  타입을 cntr 으로 \n");
        // When multi-delete is on, a checkbox column with id 'chk' comes second; its header holds
        // the checkAll box bound in makeCommonSource2, and fn_Remove reads the checked rows from
        // it.
        if (bulet.getMultiDeleteGubun()) {
            buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('<input type=\"checkbox\" id=\"checkAll" + s_TableName + "\" />', '40', 'center', 'na', 'ch', false, 'chk', '', ''));\n");
        }

        // Starts at 1 so that idx equals count exactly at the last included column; for example
        // with 3 included columns count is 3 and idx runs 1, 2, 3.
        idx = 1;
        // Number of columns that survive the audit-column filter, compared against idx to spot the
        // last one; both branches of that comparison currently set the width to "100".
        long count = columns.stream().filter(col -> !excptColums.contains(Util.toCamelCase(col.getColumnName()))).count();
        columns.stream().forEach(col -> {
            String column = Util.toCamelCase(col.getColumnName());
            String gridColumn = "gf_LocaleTrans('default', 'tit" + Util.toFirstUpperCase(column) + "')";

            String comments = col.getComments();
            String columnName = col.getColumnName();
            String dataType = col.getDataType();
            // Audit columns are skipped here and also leave idx and sortList unchanged.
            if (!excptColums.contains(column)) {
                String length;
                if(count == idx) {
                    length = "100";
                }else {
                    length = "100";
                }
                // The header label is the column comment cut at the first comma and then at the
                // first '(': a comment such as "사용여부(Y,N)" splits on ',' into "사용여부(Y" and "N)",
                // and the first piece split on '(' leaves "사용여부". An empty comment splits into one
                // empty string, giving an empty label.
                String [] parts = comments.split(",");
                String [] nameParts = null;
                if(parts.length > 0) {
                    nameParts = parts[0].split("\\(");
                }else {
                    nameParts = comments.split("\\(");
                }
                // substring(0, length()) keeps the whole piece, so the label is simply the text
                // before the first '(' and ','.
                if(nameParts.length > 0) {
                    comments = nameParts[0].substring(0, nameParts[0].length());
                }else {
                    comments = comments.substring(0, comments.length());
                }
                // Branches are tried top to bottom, so a name containing "_AT" after its first
                // character is centred as a string even if its data type is NUMBER; this also
                // matches names such as FILE_ATCH, not only ones ending in _AT.
                if (columnName.indexOf("_AT") > 0) {
                    buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('" + comments + "', '" + length + "', 'center', 'str', 'ro', false, '" + column + "', '', '')); /* " + gridColumn + " */\n");
                } else if (columnName.indexOf("_AMT") > 0 || columnName.indexOf("_TAX") > 0) {
                    buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('" + comments + "', '" + length + "', 'right', 'int', 'ro', false, '" + column + "', '', '')); /* " + gridColumn + " */\n");
                } else if (dataType.equals("NUMBER")) {
                    buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('" + comments + "', '" + length + "', 'right', 'int', 'ro', false, '" + column + "', '', '')); /* " + gridColumn + " */\n");
                } else if (columnName.endsWith("_CD") || columnName.endsWith("_CODE") || columnName.endsWith("_SE") || columnName.endsWith("_AT") || columnName.endsWith("_EMPNO") || columnName.equals("EMPNO")) {
                    buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('" + comments + "', '" + length + "', 'center', 'str', 'ro', false, '" + column + "', '', '')); /* " + gridColumn + " */\n");
                } else {
                    buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('" + comments + "', '" + length + "', 'left', 'str', 'ro', false, '" + column + "', '', '')); /* " + gridColumn + " */\n");
                }
                // Unlike the NUMBER check above, this one ignores case and matches "number"
                // anywhere in the data type.
                if (col.getDataType().toLowerCase().indexOf("number") >= 0) {
                    sortList += ",int";
                } else {
                    sortList += ",str";
                }
                idx++;
            }
        });


        // Builds the grid inside the element dataList + suffix from the header array pushed above.
        buffer.append("    dhxGrid" + s_TableName + " = gf_MakeDhxGrid('dataList" + s_TableName + "', dhxGrid" + s_TableName + "HeaderInfo, true, false, false);\n");
        buffer.append("    dhxGrid" + s_TableName + ".enableAutoWidth(false);\n");
        buffer.append("    dhxGrid" + s_TableName + ".setEditable(true);\n");
        buffer.append("\n");
        buffer.append("    dhxGrid" + s_TableName + ".setColumnMinWidth(40,0); //넓이가 * 인 컬럼의 최소 넓이값 설정 : 최소값, 크기가 * 인 컬럼의 인덱스 \n");
        buffer.append("    return true; \n");
        buffer.append("};\n");
        buffer.append("\n");
        buffer.append("var cf_SetEventListener" + s_TableName + " = function() {\n");
        buffer.append("    // 그리드 이벤트 ==========================================================================================\n");
        buffer.append("    var eventId;\n");
        // Detaches handlers stored from an earlier run before attaching new ones, so calling
        // cf_SetEventListener again does not register each handler twice; every attachEvent below
        // pushes its id back into the same array.
        buffer.append("    eventId" + s_TableName + " = gf_GridDetachEvent(dhxGrid" + s_TableName + ", eventId" + s_TableName + ");\n");
        // Key handler: F2 (113) starts the Excel download, Enter moves to the next cell, arrow
        // keys move the row and enter edit mode on editable cells; other keys return true and keep
        // grid default handling.
        buffer.append("    eventId = dhxGrid" + s_TableName + ".attachEvent(\"onKeyPress\",  function(keyCode, ctrl, shift, event_object){\n");
        buffer.append("        gf_errorMsgClear();\n");
        buffer.append("        if(keyCode == 113) {\n");
        buffer.append("            fn_Excel" + s_TableName + "();\n");
        // Enter on the last column wraps to column 0 of the next row; on the last row it returns
        // false and stays put, with a wrap to the first row left commented out.
        buffer.append("        }else if(keyCode == 13)  {   //ENTER  \n");
        buffer.append("            var colNum = dhxGrid" + s_TableName + ".getColumnsNum();\n");
        buffer.append("            var rowNum = dhxGrid" + s_TableName + ".getRowsNum();\n");
        buffer.append("            var selectedId = dhxGrid" + s_TableName + ".getSelectedRowId();\n");
        buffer.append("            var ind        = dhxGrid" + s_TableName + ".getSelectedCellIndex();\n");
        buffer.append("            var rowIndex   = dhxGrid" + s_TableName + ".getRowIndex(selectedId);\n");
        buffer.append("            var type       = dhxGrid" + s_TableName + ".getColType(ind);\n");
        // ind is reset to 0 after the wrap, so selectCell(rowIndex, ind+1) lands on column 1, not
        // the row-number column 0.
        buffer.append("            if(ind == (colNum-1)){ \n");
        buffer.append("                if(rowIndex == (rowNum-1)) { \n");
        buffer.append("                    //첫 행으로 가려면 주석 풀기\n");
        buffer.append("                    //dhxGrid" + s_TableName + ".selectRow(0);\n");
        // At the last row the fn_Find call is written commented out, matching the commented
        // selectRow(0) wrap above.
        if(findDetail) {
            buffer.append("                    //fn_Find" + s_TableName + "();\n");
        }
        buffer.append("                    //rowIndex = 0;\n");
        buffer.append("                    return false;\n");
        buffer.append("                } else {\n");
        buffer.append("                    dhxGrid" + s_TableName + ".selectRow(rowIndex + 1);\n");
        if(findDetail) {
            buffer.append("                    fn_Find" + s_TableName + "();\n");
        }
        buffer.append("                    rowIndex = rowIndex + 1;\n");
        buffer.append("                }\n");
        buffer.append("                ind = 0;\n");
        buffer.append("            }\n");
        buffer.append("            dhxGrid" + s_TableName + ".selectCell(rowIndex, ind+1);\n");
        buffer.append("            if(!(type == \"ro\" || type == \"ron\" || type == \"rotxt\")) {\n");
        buffer.append("                dhxGrid" + s_TableName + ".editCell();\n");
        buffer.append("            }\n");
        // Arrow down and arrow up move the cell one row without checking the grid bounds, then
        // call fn_Find when findDetail is set; the edit check uses the column type read before the
        // move.
        buffer.append("        }else if(keyCode == 40)  {   // ARROW_DOWN\n");
        buffer.append("            var selectedId = dhxGrid" + s_TableName + ".getSelectedRowId();\n");
        buffer.append("            var ind        = dhxGrid" + s_TableName + ".getSelectedCellIndex();\n");
        buffer.append("            var rowIndex   = dhxGrid" + s_TableName + ".getRowIndex(selectedId);\n");
        buffer.append("            var type       = dhxGrid" + s_TableName + ".getColType(ind);\n");
        buffer.append("            dhxGrid" + s_TableName + ".selectCell(rowIndex+1, ind);\n");
        if(findDetail) {
            buffer.append("            fn_Find" + s_TableName + "();\n");
        }
        buffer.append("            if(!(type == \"ro\" || type == \"ron\" || type == \"rotxt\")) {\n");
        buffer.append("                dhxGrid" + s_TableName + ".editCell();\n");
        buffer.append("            }\n");
        buffer.append("        }else if(keyCode == 38)  {   // ARROW_UP\n");
        buffer.append("            var selectedId = dhxGrid" + s_TableName + ".getSelectedRowId();\n");
        buffer.append("            var ind        = dhxGrid" + s_TableName + ".getSelectedCellIndex();\n");
        buffer.append("            var rowIndex   = dhxGrid" + s_TableName + ".getRowIndex(selectedId);\n");
        buffer.append("            var type       = dhxGrid" + s_TableName + ".getColType(ind);\n");
        buffer.append("            dhxGrid" + s_TableName + ".selectCell(rowIndex-1, ind);\n");
        if(findDetail) {
            buffer.append("            fn_Find" + s_TableName + "();\n");
        }
        buffer.append("            if(!(type == \"ro\" || type == \"ron\" || type == \"rotxt\")) {\n");
        buffer.append("                dhxGrid" + s_TableName + ".editCell();\n");
        buffer.append("            }\n");
        buffer.append("        }\n");
        buffer.append("        else return true;\n");
        buffer.append("    });\n");
        buffer.append("    eventId" + s_TableName + ".push(eventId);\n");
        // Sorting is routed through fn_SortGridList from makeCommonSource4, which stores the sort
        // column and direction in the search form.
        buffer.append("    eventId = dhxGrid" + s_TableName + ".attachEvent(\"onBeforeSorting\", function(ind, type, direction){  // 정렬  \n");
        buffer.append("        return fn_" + s_TableName + "SortGridList(ind, type, direction); \n");
        buffer.append("    });\n");
        buffer.append("    eventId" + s_TableName + ".push(eventId);\n");
        buffer.append("    eventId = dhxGrid" + s_TableName + ".attachEvent(\"onBeforeSelect\", function(id, ind){\n");
        buffer.append("        return true;\n");
        buffer.append("    });\n");
        buffer.append("    eventId" + s_TableName + ".push(eventId);\n");

        return buffer;
    }

    /**
     * Produces the rest of the cf_SetEventListener body: an onEditCell handler, the button click
     * bindings, the optional checkAll handler, Enter handling for the search form and a click
     * handler on the save form.
     */
    public static StringBuffer makeCommonSource2(Bulet bulet, Dao dao) {
        String programId = Util.toCamelCase(bulet.getProgrmId());
        String tableName = Util.nvlStr(bulet.getRelTableName());
        String s_TableName = Util.toFirstUpperCase(programId);

        dao.selectTableKeyColumn(tableName);

        buffer.setLength(0);


        // This text relies on the eventId local and the eventId + suffix array declared by the
        // makeCommonSource1 output and must follow it directly.
        buffer.append("    eventId = dhxGrid" + s_TableName + ".attachEvent(\"onEditCell\", function(stage, rId, cInd, nValue, oValue){\n");
        buffer.append("        return true;\n");
        buffer.append("    });\n");
        buffer.append("    eventId" + s_TableName + ".push(eventId);\n");

        buffer.append("    // 버튼 이벤트 ==========================================================================================\n");
        // unbind before bind keeps exactly one click handler on each button even when the listener
        // setup runs more than once.
        buffer.append("    $('#btnAdd" + s_TableName + "').unbind('click').bind('click', function(event){\n");
        buffer.append("        gf_errorMsgClear();\n");
        buffer.append("        fn_Add" + s_TableName + "()\n");
        buffer.append("    });\n");

        buffer.append("    $('#btnSave" + s_TableName + "').unbind('click').bind('click', function() {\n");
        buffer.append("        gf_errorMsgClear();\n");
        buffer.append("        fn_Save" + s_TableName + "();\n");
        buffer.append("    });\n");

        buffer.append("    $('#btnRemove" + s_TableName + "').unbind('click').bind('click', function() {\n");
        buffer.append("        gf_errorMsgClear();\n");
        buffer.append("        fn_Remove" + s_TableName + "();\n");
        buffer.append("    });\n");

        buffer.append("    $('#btnExcel" + s_TableName + "').unbind('click').bind('click', function() {\n");
        buffer.append("        gf_errorMsgClear();\n");
        buffer.append("        fn_Excel" + s_TableName + "();\n");
        buffer.append("    });\n");

        buffer.append("    $('#btnSearch" + s_TableName + "').unbind('click').bind('click', function(event){\n");
        buffer.append("        gf_errorMsgClear();\n");
        buffer.append("        fn_Search" + s_TableName + "('');\n");
        buffer.append("    });\n");

        buffer.append("    $('#btnReset" + s_TableName + "').unbind(\"click\").bind(\"click\",function() {\n");
        buffer.append("        gf_errorMsgClear();\n");
        buffer.append("        cf_InitForm" + s_TableName + "();\n");
        buffer.append("    });\n");
        buffer.append("    // 기타 이벤트 ==========================================================================================\n");

        // Emitted only together with the checkbox header column from makeCommonSource1, because
        // both use the checkAll + suffix id.
        if (bulet.getMultiDeleteGubun()) {
            buffer.append("    $('#checkAll" + s_TableName + "').unbind('click').bind('click',function() {\n");
            buffer.append("        gf_errorMsgClear();\n");
            buffer.append("        var nRows =dhxGrid" + s_TableName + ".getRowsNum();\n");
            buffer.append("        for(var i = 0; i <nRows; i++) {\n");
            buffer.append("            dhxGrid" + s_TableName + ".selectRow(i);\n");
            buffer.append("        }\n");
            buffer.append("        gf_DhxCheckAllGridHeader(dhxGrid" + s_TableName + ", $('#checkAll" + s_TableName + "').prop('checked'), 'chk');\n");
            buffer.append("    });\n");
        }

        // Enter (charCode 13) in the search form clicks the search button instead of submitting
        // the form. Every element type is scoped to the search form.
        buffer.append("    $('#searchForm" + s_TableName + " input, #searchForm" + s_TableName + " select, #searchForm" + s_TableName + " button, #searchForm" + s_TableName + " textarea').unbind('keypress').bind('keypress',function() { \n");
        buffer.append("        if(event.charCode == 13) { $('#btnSearch" + s_TableName + "').click(); event.preventDefault(); return true; } //if(this.id == \"bizcndSaveFormMhshrb000\") 으로 걸러서 별도 처리  \n");
        buffer.append("        else return true; \n");
        buffer.append("    }); \n");

        // Any click inside the save form clears the displayed error messages.
        buffer.append("    $('#saveForm" + s_TableName + "').unbind('click').bind('click', function(event){\n");
        buffer.append("        gf_errorMsgClear();\n");
        buffer.append("    });\n");

        return buffer;
    }

    /**
     * Produces the function-section banner and fn_Search, whose request parameters are the table's
     * key columns read from the search form.
     */
    public static StringBuffer makeCommonSource3(Bulet bulet, Dao dao) {
        String programId = Util.toCamelCase(bulet.getProgrmId());
        String tableName = Util.nvlStr(bulet.getRelTableName());
        String s_TableName = Util.toFirstUpperCase(programId);

        // Key column names of the table; their camel-cased forms become both the parameter names
        // and the search form field names.
        List<String> keycolumns = dao.selectTableKeyColumn(tableName);

        String insertColumArrString = "";

        buffer.setLength(0);


        buffer.append("/******************************************************************************************************************************\n");
        buffer.append(" *                                                     <함수 구현 부분>\n");
        buffer.append(" *  !! 페이지가 길어지면 유지보수 담당 개발자는 죽으라는 뜻입니다. 200라인 이상 초과시에는 먼가 붎필요한 로직이 반복되거나 공통함수를 많이 쓰지 않기 때문입니다.\n");
        buffer.append(" *  이럴 경우 파일을 화면에 따른 기능별로 분리하든지, 공통 함수를 최대한 많이 사용하여 라인수를 줄입시다. 소스는 깔끔하게 탭을 공백4자리로 잡아 인텐테이션을 맞춥시다.!!\n");
        buffer.append(" ******************************************************************************************************************************/\n");
        buffer.append("/**\n");
        buffer.append(" * 조회\n");
        buffer.append(" */\n");
        buffer.append("var fn_Search" + s_TableName + " = function(userId) {\n");
        buffer.append("    var jsonParameter = {\n");

        //조회 파라메터
        insertColumArrString = keycolumns.stream().map(key -> {
            // Each key column becomes one 'name : gf_FormGetValue(...)' line, joined with ",\n" so
            // the last line has no trailing comma; with no key columns the object is empty.
            String column = Util.toCamelCase(key);
            return "        " + column + " : gf_FormGetValue('searchForm" + s_TableName + "', '" + column + "', 'text')";
        }).collect(Collectors.joining(",\n"));
        buffer.append(insertColumArrString + "\n");


        buffer.append("    };\n");

        // Requests programId/search + suffix with GET and names fn_CallbackSearch + suffix as the
        // callback; the userId argument is passed straight to gf_Transaction, and the search
        // button calls it with ''.
        buffer.append("    gf_Transaction(userId, '" + programId + "/search" + s_TableName + "', jsonParameter, 'fn_CallbackSearch" + s_TableName + "', false, 'GET');\n");
        buffer.append("};\n");
        buffer.append("\n");


        return buffer;
    }

    /**
     * Produces the sort handler, the save flow (fn_Save, confirmModal, fn_Save_Send), fn_Remove,
     * fn_Excel, and the duplicate-key check with its error tooltip; findDetail adds fn_Find calls
     * after a new row is removed from the grid.
     */
    public static StringBuffer makeCommonSource4(Bulet bulet, Dao dao, boolean findDetail) {
        String programId = Util.toCamelCase(bulet.getProgrmId());
        String menuName = Util.nvlStr(bulet.getMenuNm());
        String tableName = Util.nvlStr(bulet.getRelTableName());

        String s_TableName = Util.toFirstUpperCase(programId);

        // Key columns drive the Excel request parameters and the duplicate check; the full column
        // list drives the Excel header, data ids and alignment.
        List<String> keycolumns = dao.selectTableKeyColumn(tableName);
        List<Bulet> columns = dao.selectTableColumn(tableName);

        String insertColumArrString = "";
        // Same four audit columns as makeCommonSource1, so the Excel columns match the grid
        // columns after its 'num' and 'chk' columns.
        List<String> excptColums = Arrays.asList(new String[]{"regDt", "regId", "uptDt", "uptId"});

        buffer.setLength(0);


        buffer.append("/**\n");
        buffer.append(" * 메인 그리드 정렬변경(헤더클릭) 시 정렬변경\n");
        buffer.append(" */\n");
        // Clicks on the 'num' column return false and do not sort; for other columns the chosen
        // sort is stored in the search form's sortDirection and sortColumId fields.
        buffer.append("var fn_" + s_TableName + "SortGridList = function(ind, type, direction){ \n");
        buffer.append("    if(ind != gf_GetDhxGridColumId(dhxGrid" + s_TableName + ", 'num')){ \n");
        buffer.append("        var sortOrder = gf_FormGetValue('searchForm" + s_TableName + "', 'sortDirection', 'text'); \n");
        buffer.append("        var sortColumId = gf_FormGetValue('searchForm" + s_TableName + "', 'sortColumId', 'text');\n");
        buffer.append("        var nowSortColumId = gf_GetDhxGridColum(dhxGrid" + s_TableName + ", ind);\n");
        buffer.append("        // 정렬 컬럼이 바뀌면 정렬방식 초기화 \n");
        // A descending request is always accepted and stored as 'des'.
        buffer.append("        if(direction == \"des\"){ \n");
        buffer.append("            dhxGrid" + s_TableName + ".setSortImgState(true, ind, 'des'); \n");
        buffer.append("            gf_FormSetValue('searchForm" + s_TableName + "', 'sortDirection', 'des', 'text');\n");
        buffer.append("            gf_FormSetValue('searchForm" + s_TableName + "', 'sortColumId', gf_GetDhxGridColum(dhxGrid" + s_TableName + ", ind), 'text'); \n");
        // Clicking the column that is already sorted descending clears the stored sort, removes
        // the sort icon and re-sorts by column 0 ascending; returning false stops the grid from
        // applying its own sort.
        buffer.append("        } else if(sortColumId == nowSortColumId && sortOrder == 'des' ) {  \n");
        buffer.append("            dhxGrid" + s_TableName + ".setSortImgState(false); \n");
        buffer.append("            gf_FormSetValue('searchForm" + s_TableName + "', 'sortDirection', '', 'text');\n");
        buffer.append("            gf_FormSetValue('searchForm" + s_TableName + "', 'sortColumId', '', 'text'); \n");
        buffer.append("            dhxGrid" + s_TableName + ".sortRows(0,\"int\",\"asc\");  //번호로 강제 정렬 \n");
        buffer.append("            return false; \n");
        // Any other click, including a first click on a new column, stores an ascending sort on
        // that column.
        buffer.append("        } else { \n");
        buffer.append("            dhxGrid" + s_TableName + ".setSortImgState(true, ind, 'asc'); \n");
        buffer.append("            gf_FormSetValue('searchForm" + s_TableName + "', 'sortDirection', 'asc', 'text');\n");
        buffer.append("            gf_FormSetValue('searchForm" + s_TableName + "', 'sortColumId', gf_GetDhxGridColum(dhxGrid" + s_TableName + ", ind), 'text'); \n");
        buffer.append("        } \n");
        buffer.append("        //재조회 필요 화면에서는 조회 함수 호출 \n");
        buffer.append("        return true; \n");
        buffer.append("    }\n");
        buffer.append("    return false; \n");
        buffer.append("};\n");

        buffer.append("/**\n");
        buffer.append(" * 입력데이터 서버 전송\n");
        buffer.append(" */\n");
        // Counts rows that have a pending DataProcessor state before anything is sent; with no
        // changed rows it only shows an alert.
        buffer.append("var fn_Save" + s_TableName + " = function() {\n");
        buffer.append("    var edCnt = 0;\n");
        buffer.append("    save_Add_Cnt_" + s_TableName + " = 0; \n");
        buffer.append("    save_Edt_Cnt_" + s_TableName + " = 0; \n");
        buffer.append("    save_Del_Cnt_" + s_TableName + " = 0; \n");
        // getState is non-null only for rows with a pending change; each such row adds to edCnt
        // and to the add, edit or delete counter that matches its state.
        buffer.append("    dhxGrid" + s_TableName + ".forEachRow(function(rowId) {\n");
        buffer.append("        if(!gf_IsNull(dhxDataProcessor" + s_TableName + ".getState(rowId))) {\n");
        buffer.append("            edCnt++;\n");
        buffer.append("        \n");
        buffer.append("            var state = dhxDataProcessor" + s_TableName + ".getState(rowId); \n");
        buffer.append("            if(state == 'deleted') { \n");
        buffer.append("                save_Del_Cnt_" + s_TableName + " += 1; \n");
        buffer.append("            } else if(state == 'inserted') { \n");
        buffer.append("                save_Add_Cnt_" + s_TableName + " += 1; \n");
        buffer.append("            } else if(state == 'updated') { \n");
        buffer.append("                save_Edt_Cnt_" + s_TableName + " += 1; \n");
        buffer.append("            } \n");
        buffer.append("        }\n");
        buffer.append("    });\n");
        // fn_GridValidation is called with this grid and its DataProcessor; the makeCommonSource5
        // output defines only fn_GridValidationSelectCell.
        buffer.append("    if(edCnt == 0){\n");
        buffer.append("        gf_DivMsgAlert(\"변경된 정보가 없습니다.\");\n");
        buffer.append("    } else {\n");
        buffer.append("        if(fn_GridValidation(dhxGrid" + s_TableName + ", dhxDataProcessor" + s_TableName + ")) {\n");
        buffer.append("            var confirmMsg  = \"\"; \n");
        buffer.append("            var confirmMsg1 = \"\"; \n");
        buffer.append("            var confirmMsg2 = \"\"; \n");
        buffer.append("            var confirmMsg3 = \"\"; \n");
        // save_All_Sta becomes 1 when any row is being inserted or deleted, so the reload after
        // saving can tell that the row set changed.
        buffer.append("            save_All_Sta_" + s_TableName + " = 0; \n");
        buffer.append("            if(save_Add_Cnt_" + s_TableName + " > 0){\n");
        buffer.append("                confirmMsg1 = \"신규 \" + save_Add_Cnt_" + s_TableName + " + \"건\";\n");
        buffer.append("                save_All_Sta_" + s_TableName + " = 1; \n");
        buffer.append("            } \n");
        buffer.append("            if(save_Edt_Cnt_" + s_TableName + " > 0){ \n");
        buffer.append("                confirmMsg2 = \"수정 \" + save_Edt_Cnt_" + s_TableName + " + \"건\"; \n");
        buffer.append("            } \n");
        buffer.append("            if(save_Del_Cnt_" + s_TableName + " > 0){ \n");
        buffer.append("                confirmMsg3 = \"삭제 \" + save_Del_Cnt_" + s_TableName + " + \"건\"; \n");
        buffer.append("                save_All_Sta_" + s_TableName + " = 1; \n");
        buffer.append("            } \n");
        // Commas go only between the parts that are present: with 2 inserts, no edits and 1 delete
        // the text becomes "신규 2건, 삭제 1건" followed by <br> and the question.
        buffer.append("            if(confirmMsg1 != \"\" && (confirmMsg2 != \"\" || confirmMsg3 != \"\")){ \n");
        buffer.append("                confirmMsg1 = confirmMsg1 + \", \";\n");
        buffer.append("            }\n");
        buffer.append("            if(confirmMsg2 != \"\" && confirmMsg3 != \"\"){\n");
        buffer.append("                confirmMsg2 = confirmMsg2 + \", \";\n");
        buffer.append("            }\n");
        // The final message always ends with "<br>저장하시겠습니까?", even when only one kind of change
        // exists.
        buffer.append("            confirmMsg = confirmMsg1 + confirmMsg2 + confirmMsg3 + \"<br>\" + \"저장하시겠습니까?\";\n");
        buffer.append("            \n");
        buffer.append("            //if(confirmModal" + s_TableName + "(gv_QueSave)){  //여기는 안옴 \n");
        // Data is sent from inside the confirm callback, not from this branch; the else branch
        // returns false when confirmModal returns false.
        buffer.append("            if(confirmModal" + s_TableName + "(confirmMsg)){  //여기는 안옴 \n");
        buffer.append("            } else { \n");
        buffer.append("                return false;  //반드시 있어야 함. 없으면 그냥 아래로 흐름 \n");
        buffer.append("            } \n");
        buffer.append("        } \n");
        buffer.append("    }\n");
        buffer.append("}\n");

        // result is set only inside the gf_DivMsgConfirm2 callback, and fn_Save_Send runs only
        // when that callback receives a truthy confirm.
        buffer.append("var confirmModal" + s_TableName + " = function (msg) { \n");
        buffer.append("    var result = false; \n");
        buffer.append("    gf_DivMsgConfirm2(msg, function(confirm){ \n");
        buffer.append("        if(confirm){ \n");
        buffer.append("            result = true;\n");
        buffer.append("            fn_Save" + s_TableName + "_Send(); \n");
        buffer.append("        }else{ \n");
        buffer.append("            result = false; \n");
        buffer.append("        } \n");
        buffer.append("    }); \n");
        buffer.append("    return result; \n");
        buffer.append("} \n");
        // sendData pushes every pending row state held by the DataProcessor to the server; the
        // validation around it is commented out because fn_Save already ran it.
        buffer.append("var fn_Save" + s_TableName + "_Send = function() {\n");
        buffer.append("    //if(fn_GridValidation(dhxGrid" + s_TableName + ", dhxDataProcessor" + s_TableName + ")) {\n");
        buffer.append("        dhxDataProcessor" + s_TableName + ".sendData();\n");
        buffer.append("    //}\n");
        buffer.append("}\n");

        buffer.append("/**\n");
        buffer.append(" * 삭제\n");
        buffer.append(" */\n");
        // New rows that were never saved are removed from the grid directly; any other row is only
        // marked 'deleted' in the DataProcessor and is removed on the server on the next save.
        buffer.append("var fn_Remove" + s_TableName + " = function() {\n");
        // With multi-delete on, the rows to remove are those whose 'chk' cell is checked; with
        // nothing checked the user gets an alert and the function returns false.
        if (bulet.getMultiDeleteGubun()) {
            buffer.append("    var rowIds = gf_GetCheckedGridRowIdArr(dhxGrid" + s_TableName + ", 'chk');\n");
            buffer.append("    if(gf_IsNull(rowIds)) {\n");
            buffer.append("        gf_DivMsgAlert('삭제할 로우를 선택해 주세요.');\n");
            buffer.append("        return false;\n");
            buffer.append("    } else {\n");
            buffer.append("        var state;\n");
            buffer.append("        dhxGrid" + s_TableName + ".forEachRow(function(rowId) {\n");
            buffer.append("            state = dhxDataProcessor" + s_TableName + ".getState(rowId);\n");
            buffer.append("            if(dhxGrid" + s_TableName + ".cells(rowId, gf_GetDhxGridColumId(dhxGrid" + s_TableName + ", 'chk')).isChecked()){\n");
            // After deleteRow the next row takes the removed row's index, so selectRow(rowNum)
            // moves the selection onto it.
            buffer.append("                if(state == 'inserted') {\n");
            buffer.append("                    var rowNum = dhxGrid" + s_TableName + ".getRowIndex(rowId);\n");
            buffer.append("                    dhxGrid" + s_TableName + ".deleteRow(rowId);\n");
            buffer.append("                    dhxGrid" + s_TableName + ".selectRow(rowNum);\n");
            if (findDetail) {
                buffer.append("                    fn_Find" + s_TableName + "();\n");
            }
            buffer.append("                }\n");
            // setUpdated with 'deleted' queues the row for deletion without removing it from view
            // until the save.
            buffer.append("                else dhxDataProcessor" + s_TableName + ".setUpdated(rowId, true, 'deleted');\n");
            buffer.append("            }\n");
            buffer.append("        });\n");
            buffer.append("    }\n");
        } else {
            buffer.append("    var rowId = dhxGrid" + s_TableName + ".getSelectedRowId();\n");
            buffer.append("    var state = dhxDataProcessor" + s_TableName + ".getState(rowId);\n");

            buffer.append("    if(state == 'inserted') {\n");
            buffer.append("        var rowNum = dhxGrid" + s_TableName + ".getRowIndex(rowId);\n");
            buffer.append("        dhxGrid" + s_TableName + ".deleteRow(rowId);\n");
            buffer.append("        dhxGrid" + s_TableName + ".selectRow(rowNum);\n");
            if (findDetail) {
                buffer.append("        fn_Find" + s_TableName + "();\n");
            }
            buffer.append("    }\n");
            buffer.append("    else dhxDataProcessor" + s_TableName + ".setUpdated(rowId, true, 'deleted');\n");
        }
        buffer.append("}\n");


        buffer.append("/**\n");
        buffer.append(" * 엑셀다운로드\n");
        buffer.append(" */\n");
        buffer.append("var fn_Excel" + s_TableName + " = function () {\n");
        // The sheet and file name are the menu name fixed into the text at generation time.
        buffer.append("    var tit" + s_TableName + " = '" + menuName + "'; /* gf_LocaleTrans('default', 'tit" + s_TableName + "') */\n");
        buffer.append("    var jsonParameter = {\n");

        //조회 파라메터
        insertColumArrString = keycolumns.stream().map(key -> {
            String column = Util.toCamelCase(key);
            return "        " + column + " : gf_FormGetValue('searchForm" + s_TableName + "', '" + column + "', 'text')";
        }).collect(Collectors.joining(",\n"));
        // The Excel request repeats fn_Search's key-column parameters so the export uses the same
        // search conditions.
        buffer.append(insertColumArrString + "\n");

        buffer.append("    };\n");

        // All three lists (header, dataId, dataAlign) use the same audit-column filter over the
        // same column order, so entry n of each refers to the same column.
        buffer.append("    var header = [[\n");
        // Excel headers use the full column comment, without the comma and bracket trimming
        // applied to grid headers in makeCommonSource1.
        insertColumArrString = columns.stream().filter(col -> !excptColums.contains(Util.toCamelCase(col.getColumnName())))
                .map(col -> {
                    String column = Util.toCamelCase(col.getColumnName());
                    String gridColumn = "gf_LocaleTrans('default', 'tit" + Util.toFirstUpperCase(column) + "')";
                    return "        '" + col.getComments() + "' /* " + gridColumn + " */";
                })
                .collect(Collectors.joining(",\n"));
        buffer.append(insertColumArrString + "\n");
        buffer.append("    ]];\n");


        // Excluded columns map to null and are filtered out, giving the same result as filtering
        // first.
        buffer.append("    var dataId = [[ ");
        insertColumArrString = columns.stream().map(col -> {
            String column = Util.toCamelCase(col.getColumnName());

            if (!excptColums.contains(column)) return "'" + column + "'";

            return null;
        }).filter(value -> value != null)
                .collect(Collectors.joining(", "));
        buffer.append(insertColumArrString + " ]];\n");


        // Only names containing "_AMT" after their first character are right-aligned in Excel; tax
        // and NUMBER columns, right-aligned in the grid, are centred here.
        buffer.append("    var dataAlign = [[ ");
        insertColumArrString = columns.stream().map(col -> {
            String column = Util.toCamelCase(col.getColumnName());
            if (!excptColums.contains(column)) {
                // amount columns are recognised by the raw DB column name
                if (col.getColumnName().indexOf("_AMT") > 0) return "'right'";
                return "'center'";
            }

            return null;
        }).filter(value -> value != null)
                .collect(Collectors.joining(", "));
        buffer.append(insertColumArrString + " ]];\n");


        // Each array is wrapped twice ([[ ]]), one inner list per sheet, so this export has one
        // sheet.
        buffer.append("    var sheetNm = [[ tit" + s_TableName + " ]];\n");
        // $.param serialises the key-column search values into a URL query string passed along as
        // params.
        buffer.append("    var param = [[ $.param( jsonParameter ) ]];\n");
        buffer.append("    var fileNm = tit" + s_TableName + ";\n");


        buffer.append("    jsonParameter = {\n");
        buffer.append("        headers : header,\n");
        buffer.append("        dataIds : dataId,\n");
        buffer.append("        dataAligns : dataAlign,\n");
        buffer.append("        sheetNms : sheetNm,\n");
        buffer.append("        fileNm : fileNm,\n");
        buffer.append("        params : param\n");
        buffer.append("    };\n");

        // Downloads from programId/excel + suffix using the header, id, alignment, sheet and file
        // data built above.
        buffer.append("    gf_ExcelDown('" + programId + "/excel" + s_TableName + "', jsonParameter);\n");
        buffer.append("};\n");

        buffer.append("/******************************************************************************************************************************\n");
        buffer.append(" *                                         <그리드 폼 입력 데이터 validation 체크>\n");
        buffer.append(" *  !! 페이지가 길어지면 유지보수 담당 개발자는 죽으라는 뜻입니다. 200라인 이상 초과시에는 먼가 붎필요한 로직이 반복되거나 공통함수를 많이 쓰지 않기 때문입니다.\n");
        buffer.append(" *  이럴 경우 파일을 화면에 따른 기능별로 분리하든지, 공통 함수를 최대한 많이 사용하여 라인수를 줄입시다. 소스는 깔끔하게 탭을 공백4자리로 잡아 인텐테이션을 맞춥시다.!!\n");
        buffer.append(" ******************************************************************************************************************************/\n");

        buffer.append("/**\n");
        buffer.append(" * 중복데이터 얼럿\n");
        buffer.append(" */\n");
        // For each key column, appends a clickable error div after the matching save-form field;
        // clicking the div removes it.
        buffer.append("var fn_JqueryValidationToolTipForDuplicationKey = function(){\n");

        // Key 필드
        keycolumns.stream().forEach(key -> {
            String column = Util.toCamelCase(key);
            // The save-form field id is the camel-cased key name plus "SaveForm" plus the suffix,
            // and the error div id adds "-error" to it.
            buffer.append("    $('#saveForm" + s_TableName + " #" + column + "SaveForm" + s_TableName + "').parent().append(\n");
            buffer.append("    '<div class=\"error\" id=\"" + column + "SaveForm" + s_TableName + "-error\" onclick=\"$(this).remove()\">동일한 Key가 존재합니다.</div>'\n");
            buffer.append("    );\n");
        });


        buffer.append("}\n");

        buffer.append("/**\n");
        buffer.append(" * 중복데이터 db 체크\n");
        buffer.append(" */\n");

        // Function parameters are the key columns in Dao order, so callers must pass the key
        // values in that same order.
        insertColumArrString = keycolumns.stream().map(key -> {
            String column = Util.toCamelCase(key);
            return column ;
        }).collect(Collectors.joining(", "));
        buffer.append("var fn_CheckDup" + s_TableName + " = function(" + insertColumArrString + "){\n");


        // The server check runs only when every key value is present; with any key null the
        // function returns undefined without a request.
        insertColumArrString = keycolumns.stream().map(key -> {
            String column = Util.toCamelCase(key);
            return "!gf_IsNull(" + column + ")";
        }).collect(Collectors.joining(" && "));
        buffer.append("    if(" + insertColumArrString + ") {\n");
        buffer.append("        var jsonParameter = {\n");

        insertColumArrString = keycolumns.stream().map(key -> {
            String column = Util.toCamelCase(key);
            return "            " + column + " : " + column ;
        }).collect(Collectors.joining(",\n"));
        buffer.append(insertColumArrString + "\n");

        buffer.append("        };\n");
        // gf_NoAsyncTransaction is used so the function can return its result to the caller
        // directly; the lookup uses programId/find + suffix with GET.
        buffer.append("        var dataSource = gf_NoAsyncTransaction('" + programId + "/find" + s_TableName + "', jsonParameter, 'GET');\n");
        buffer.append("        var data = dataSource.data;\n");
        // Only response code '000' is examined; any other code also leaves the function returning
        // undefined.
        buffer.append("        if(dataSource.code === '000') {\n");

        // No duplicate means every key field in the returned data is null; true lets the save go
        // on, while any filled key shows the tooltip and returns false.
        insertColumArrString = keycolumns.stream().map(key -> {
            String column = Util.toCamelCase(key);
            return "gf_IsNull(data." + column + ")" ;
        }).collect(Collectors.joining(" && "));
        buffer.append("            if(" + insertColumArrString + ") {\n");
        buffer.append("                return true;\n");
        buffer.append("            } else {\n");
        buffer.append("                fn_JqueryValidationToolTipForDuplicationKey();\n");
        buffer.append("                return false;\n");
        buffer.append("            }\n");
        buffer.append("        }\n");
        buffer.append("    }\n");
        buffer.append("}\n");

        return buffer;
    }

    /**
     * Produces fn_GridValidationSelectCell, a helper taking the grid and DataProcessor as
     * arguments that clears cell borders on changed rows and underlines one cell in red.
     */
    public static StringBuffer makeCommonSource5(Bulet bulet, Dao dao) {
        String programId = Util.toCamelCase(bulet.getProgrmId());
        String tableName = Util.nvlStr(bulet.getRelTableName());

        dao.selectTableKeyColumn(tableName);

        String insertColumArrString = "";

        buffer.setLength(0);


        buffer.append("/**\n");
        buffer.append(" * 그리드 validation 빨간색 언더바\n");
        buffer.append(" */\n");
        // rId is a row id and cInd a column id, converted to a column index by
        // gf_GetDhxGridColumId the same way the 'num' and 'chk' ids are resolved elsewhere.
        buffer.append("var fn_GridValidationSelectCell = function(dhxGrid, dhxDataProcessor, rId, cInd){\n");
        // Only rows with a pending DataProcessor state are reset, so borders on unchanged rows are
        // left alone.
        buffer.append("    dhxGrid.forEachRow(function(rowId) {\n");
        buffer.append("        if(!gf_IsNull(dhxDataProcessor.getState(rowId))) {\n");
        buffer.append("            dhxGrid.forEachCell(rowId, function(cellObj, ind){\n");
        buffer.append("                dhxGrid.setCellTextStyle(rowId, ind, 'border:;');\n");
        buffer.append("            });\n");
        buffer.append("        }\n");
        buffer.append("    });\n");
        // The red underline is applied in a timer callback, which runs after the current call has
        // finished and so after the reset loop above.
        buffer.append("    setTimeout(function(){\n");
        buffer.append("        dhxGrid.setCellTextStyle(rId, gf_GetDhxGridColumId(dhxGrid, cInd), 'border-bottom: 2px solid red');\n");
        buffer.append("    },1);\n");
        buffer.append("}\n");

        return buffer;
    }
}
