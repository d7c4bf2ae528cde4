/*
 * Generates the JavaScript for one grid screen as a single string, built from the table metadata
 * that the Dao returns for the Bulet's related table. Common sections from JsCommonBuilder are
 * interleaved with this template's own functions: row-select handler, form init, binding, search
 * callback, data processor, add-row and grid validation. The key and column lists from the Dao
 * decide how many lines the loops emit. The validation function writes save_Row_* globals that the
 * search callback reads back to reselect a row after saving. Output accumulates in the instance
 * buffer, so the append order here is the order of the generated script.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type06;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.common.JsCommonBuilder;
import kr.co.elvora.batch.share.Util;

public class JsBuilder {
    /**
     * Never cleared, so calling makeSource twice on the same instance returns the first script
     * followed by the second; use a fresh JsBuilder per generated file.
     */
    private StringBuffer buffer = new StringBuffer();
    int idx = 0;
    String sortList = "str,str";

    /**
     * Appends every section in order and returns the whole buffer; all identifiers in the output
     * are suffixed with s_TableName so several screens can share one page scope.
     */
    public String makeSource(final Bulet bulet, final Dao dao) {
        // programId forms the save URL path, and its first-upper form s_TableName is the suffix,
        // for example dhxGrid + suffix, fn_Search + suffix.
        final String programId = Util.toCamelCase(bulet.getProgrmId());
        final String tableName = Util.nvlStr(bulet.getRelTableName());
        String s_TableName = Util.toFirstUpperCase(programId);

        // keycolumns drives the duplicate checks, columns drives the add-row defaults and
        // keyColumnsComment drives the check variable declarations and required checks.
        List<String> keycolumns = dao.selectTableKeyColumn(tableName);
        List<Bulet> columns = dao.selectTableColumn(tableName);
        dao.selectCondList(bulet);
        List<Bulet> keyColumnsComment = dao.selectTableKeyColumns(tableName);
        // Audit columns are compared after camel-casing, so they get no default value in fn_Add.
        List<String> excptColums = Arrays.asList("regDt", "regId", "uptDt", "uptId");

        // Reused for three different joined strings below: a comma list of check variables, an &&
        // equality chain, and the comma list again.
        String insertColumArrString = "";

        // The false flag here and in makeCommonSource4 is passed as is; the onRowSelect block is
        // emitted right after this section.
        buffer.append(JsCommonBuilder.makeCommonSource1(bulet, dao, false));

        // onRowSelect
        buffer.append("    eventId = dhxGrid" + s_TableName + ".attachEvent(\"onRowSelect\", function(id, ind){\n");
        // The generated handler always returns true, so selection is never blocked, and its event
        // id is kept in the eventId array for later detaching.
        buffer.append("        return true;\n");
        buffer.append("    });\n");
        buffer.append("    eventId" + s_TableName + ".push(eventId);\n");

        // 1. 화면 Open 후 컬럼 설정 및 버튼 이벤트
        buffer.append(JsCommonBuilder.makeCommonSource2(bulet, dao));
        // Nothing in this method opens a function before this brace, so it closes one opened
        // earlier in the output by the common sections.
        buffer.append("};\n");
        buffer.append("\n");
        
        // 2. 컴포넌트 설정 처리
        buffer.append("var cf_InitForm"+s_TableName+" = function() {\n");
        buffer.append("    $('#searchForm"+s_TableName+"').resetForm();\n");
        buffer.append("    gf_SetDataAuthorSe();\n");
        buffer.append("};\n");
        buffer.append("\n");
        
        // 3. 컴포넌트 속성정보설정
        buffer.append("var cf_SetBinding"+s_TableName+" = function() {\n");
        // Initial binding runs a search with an empty string argument, which triggers the callback
        // below.
        buffer.append("    fn_Search"+s_TableName+"('');\n");
        buffer.append("};\n");

        buffer.append(JsCommonBuilder.makeCommonSource3(bulet, dao));
        
        // 4. 조회 콜백메소드
        buffer.append("var fn_CallbackSearch"+s_TableName+" = function(strSvcID, targetID, data) {\n");
        buffer.append("    //dhxGrid"+s_TableName+".clearAll();\n");
        // The grid is destroyed, rebuilt by cf_SetComponents and only then given a new data
        // processor, because the old processor was linked to the destroyed grid.
        buffer.append("    dhxGrid"+s_TableName+".destructor();\n");
        buffer.append("    if(cf_SetComponents"+s_TableName+"()){ \n");
        buffer.append("        fn_DhxDataProcessor"+s_TableName+"(); \n");
        buffer.append("        if(!gf_IsNull(data.data.records)){\n");
        buffer.append("            gf_NoFoundDataOnGridMsgRemove('dataList" + s_TableName + "');\n");
        buffer.append("            dhxGrid" + s_TableName + ".parse(data.data.records, 'js');\n");
        buffer.append(" \n");
        // Branch order matters: first load selects row 0; a deleted saved row selects row 0; edits
        // only reselect the saved index; inserts or deletes fall back to the saved index too, with
        // a commented key lookup left for the screen developer.
        buffer.append("            if(save_Row_Num_" + s_TableName + " == 0 && save_All_Sta_" + s_TableName + " == 0){  //0번이고, 신규/삭제 없음 = 최초 \n");
        buffer.append("                dhxGrid" + s_TableName + ".selectRow(0); \n");
        buffer.append("            } else if(save_Row_Sta_" + s_TableName + " == \"deleted\") {                 // 최초 아니고, 기존 선택 상태가 삭제 행임 \n");
        buffer.append("                dhxGrid" + s_TableName + ".selectRow(0);\n");
        buffer.append("            } else if(save_All_Sta_" + s_TableName + " == 0) {                         // 최초 아니고, 신규/삭제 없음 = 수정만\n");
        buffer.append("                dhxGrid" + s_TableName + ".selectRow(save_Row_Num_" + s_TableName + "); \n");
        buffer.append("            } else {                                                         // 최초 아니고, 신규/삭제 있음 - ID 찾아가야 함 \n");
        buffer.append("                dhxGrid" + s_TableName + ".selectRow(save_Row_Num_" + s_TableName + ");   //개발자 수정 필요  \n");
        buffer.append("                //var findCell = dhxGrid"+s_TableName+".findCell(save_Row_Values_"+s_TableName+", gf_GetDhxGridColumId(dhxGrid"+s_TableName+",'empno'), true);  //개발자 수정 필요, 필요한 key 찾아가도록 \n");
        buffer.append("                //if(!gf_IsNull(findCell)) { \n");
        buffer.append("                //    dhxGrid"+s_TableName+".selectRowById(findCell[0][0]); \n");
        buffer.append("                //} else { \n");
        buffer.append("                //    dhxGrid"+s_TableName+".selectRow(0);\n");
        buffer.append("                //} \n");
        buffer.append("            } \n");
        buffer.append(" \n");
        buffer.append("        } else {\n");
        buffer.append("            gf_NoFoundDataOnGridMsg('dataList" + s_TableName + "');\n");
        buffer.append("        }\n");
        // The count is written in both branches, so records must still be an array, even if empty,
        // when no data is found.
        buffer.append("        $(\"#spanCntSearchForm" + s_TableName + "\").text(data.data.records.length);\n");
        buffer.append("        cf_SetEventListener" + s_TableName + "();\n");
        buffer.append("    } \n");
        buffer.append("};\n");

        // 7. DhtmlxProcessor 설정
        buffer.append("var fn_DhxDataProcessor" + s_TableName + " = function() {\n");
        buffer.append("    // 그리드입력 데이터프로세스 정의\n");
        // Posts in batch mode to /programId/save plus suffix; update mode off means nothing is
        // sent until the processor is explicitly asked to send.
        buffer.append("    dhxDataProcessor" + s_TableName + " = new dataProcessor(gv_ContextPath+'/" + programId + "/save" + s_TableName + "'); //lock feed url\n");
        buffer.append("    dhxDataProcessor" + s_TableName + ".setTransactionMode('POST', true); //GET|POST|REST|JSON, TRUE (한번에 전송 )\n");
        buffer.append("    dhxDataProcessor" + s_TableName + ".setUpdateMode(\"off\", false); // 데이터 저장을 트리거 할 동작을 정의합니다\n");
        buffer.append("    dhxDataProcessor" + s_TableName + ".init(dhxGrid" + s_TableName + "); //link dataprocessor to the grid\n");
        // With data names on, the server receives grid column ids instead of c0..cN, so column ids
        // must match the server's field names.
        buffer.append("    dhxDataProcessor" + s_TableName + ".enableDataNames(true); //c0~ cN 기본 이름을  기본 이름을 Grid의 열 ID로 변경\n");
        buffer.append("    dhxDataProcessor"+s_TableName+".styles = {\n");
        buffer.append("                    updated:        \"font-weight:normal;text-decoration:none;\",\n");
        buffer.append("                    inserted:       \"font-weight:bold; color:green;\",\n");
        buffer.append("                    deleted:        \"color:orange; text-decoration:line-through;\",\n");
        buffer.append("                    invalid:        \"color:green; text-decoration:underline;\",\n");
        buffer.append("                    error:          \"color:blue; text-decoration:underline;\",\n");
        buffer.append("                    clear:          \"font-weight:normal;text-decoration:none;\"\n");
        buffer.append("    };\n");
        // Code 999 with a message shows it, with the method name when present, and rejects; code
        // 000 at either level shows success, re-runs the search and unchecks the header checkbox;
        // anything else shows a failure message.
        buffer.append("    dhxDataProcessor" + s_TableName + ".attachEvent(\"onAfterUpdate\", function(id, action, tid, dataSource){\n");
        buffer.append("            if(dataSource.code == \"999\" && !gf_IsNull(dataSource.message)){ \n");
        buffer.append("                if(!gf_IsNull(dataSource.methodNm)){ \n");
        buffer.append("                    gf_DivMsgAlert(dataSource.message + \" Method 명 : \" + dataSource.methodNm); \n");
        buffer.append("                } else { \n");
        buffer.append("                    gf_DivMsgAlert(dataSource.message); \n");
        buffer.append("                } \n");
        buffer.append("                return false;\n");
        buffer.append("            } else if (dataSource.code == \"000\" || dataSource.data.code === \"000\"){\n");
        buffer.append("                    gf_DivMsgAlert(gf_LocaleTrans('default','msgSave'));\n");
        buffer.append("                    fn_Search" + s_TableName + "();\n");
        buffer.append("                    $(\"#checkAll" + s_TableName + "\").prop('checked', false); //상단 체크박스 해제\n");
        buffer.append("                    return true;\n");
        buffer.append("            } else {\n");
        buffer.append("                    gf_DivMsgAlert(gf_LocaleTrans('default','msgFail'));\n");
        buffer.append("                    return false;\n");
        buffer.append("            }\n");
        buffer.append("    });\n");
        buffer.append("};\n");

        buffer.append("/**\n");
        buffer.append(" * 추가(신규) \n");
        buffer.append(" */\n");
        // Builds one empty string per grid column in grid order and inserts the new row at index
        // 0, then selects it.
        buffer.append("var fn_Add" + s_TableName + " = function() {\n");
        buffer.append("    dhxGrid" + s_TableName + ".clearSelection();\n");
        buffer.append("    var initValueArr = [];\n");
        buffer.append("    initValueArr.push(''); //no\n");

        // The checkbox slot exists only for multi-delete screens; for example, columns EMP_NO,
        // EMP_NM and REG_DT with multi-delete on give four entries if REG_DT camel-cases to regDt:
        // no, checkbox, empNo and empNm.
        if(bulet.getMultiDeleteGubun()){
            buffer.append("    initValueArr.push(''); //checkbox\n");
        }
        columns.stream().forEach(mapper -> {
            String column = Util.toCamelCase(mapper.getColumnName());

            if (!excptColums.contains(column)) {
                buffer.append("    initValueArr.push(''); //" + column + "\n");
            }
        });

        buffer.append("    dhxGrid" + s_TableName + ".addRow(dhxGrid" + s_TableName + ".uid(), initValueArr, 0);\n");

        buffer.append("    dhxGrid" + s_TableName + ".selectRow(0);\n");
        buffer.append("    gf_NoFoundDataOnGridMsgRemove('dataList" + s_TableName + "');\n");

        buffer.append("    $('#btnPopEmpSearch" + s_TableName + "').show();\n");
        buffer.append("}\n");

        buffer.append(JsCommonBuilder.makeCommonSource4(bulet, dao, false));

        buffer.append("/**\n");
        buffer.append(" * 그리드 validation\n");
        buffer.append(" */\n");
        // Walks every changed row, checks required key values and duplicate keys for new rows,
        // selects the first failing row and returns true only if nothing failed.
        buffer.append("var fn_GridValidation = function(dhxGridObjet, dhxDataProcessor){\n");
        buffer.append("    var state;\n");
        buffer.append("    var valid;\n");
        buffer.append("    var validFalseFistRowId;\n");
        buffer.append("    var validFalseDuplicationKey;\n");
        // Declares one check variable per key column; the later lines built from keycolumns
        // reference these names, so both lists must yield the same columns or the script uses
        // undeclared variables.
        keyColumnsComment.stream().forEach(mapper -> {
            String column = Util.toCamelCase(mapper.getColumnName());
            String fcolumn = Util.toFirstUpperCase(column);
            buffer.append("    var check" + fcolumn + ";\n");
        });

        // Records the selected row for the search callback: a deleted row resets to index 0, an
        // inserted row keeps only its index, any other state keeps index and row id.
        buffer.append("    var rowIds = dhxGridObjet.getSelectedRowId();  //현재행 ID \n");
        buffer.append("    var rowNum = dhxGridObjet.getRowIndex(rowIds); //현재행번호 \n");
        buffer.append("    save_Row_Sta_" + s_TableName + " = dhxDataProcessor.getState(rowIds); //현재행상태 \n");
        buffer.append("    if(save_Row_Sta_" + s_TableName + " == 'deleted') {\n");
        buffer.append("        save_Row_Num_" + s_TableName + " = 0;\n");
        buffer.append("        save_Row_Ids_" + s_TableName + " = \"\";\n");
        buffer.append("        save_Row_Values_" + s_TableName + " = \"\";\n");
        buffer.append("    } else if(save_Row_Sta_" + s_TableName + " == 'inserted') {\n");
        buffer.append("        save_Row_Num_" + s_TableName + " = rowNum;\n");
        buffer.append("        save_Row_Ids_" + s_TableName + " = \"\";  \n");
        buffer.append("        save_Row_Values_" + s_TableName + " = \"\";    //개발자 수정 필요 gf_DhxGetValue(dhxGridObjet, rowIds, 'empno', 'grid') \n");
        buffer.append("    } else {   // updated 포함 \n");
        buffer.append("        save_Row_Num_" + s_TableName + " = rowNum;\n");
        buffer.append("        save_Row_Ids_" + s_TableName + " = rowIds; \n");
        buffer.append("        save_Row_Values_" + s_TableName + " = \"\";    //개발자 수정 필요 gf_DhxGetValue(dhxGridObjet, rowIds, 'empno', 'grid') \n");
        buffer.append("    } \n");

        buffer.append("    dhxGridObjet.forEachRow(function(rowId) {\n");
        buffer.append("        valid = true;\n");
        buffer.append("        state = dhxDataProcessor.getState(rowId);\n");
        // Rows without a processor state are unchanged and skipped; deleted rows are skipped too,
        // so they are never validated.
        buffer.append("        if(!gf_IsNull(state)) {\n");
        buffer.append("            if(state != 'deleted') {\n");
        // key 컬럼 필수값 체크
        keyColumnsComment.stream().forEach(mapper -> {
            Bulet bt = mapper;
            String column = Util.toCamelCase(bt.getColumnName());

            buffer.append("                if(!gv_ValidateMethods.required( gf_DhxGetValue(dhxGridObjet, rowId, '" + column + "', 'grid') )){\n");
            buffer.append("                    fn_GridValidationSelectCell(dhxGridObjet, dhxDataProcessor, rowId, '" + column + "');\n");
            buffer.append("                    valid = false;\n");
            buffer.append("                }\n");
        });

        buffer.append("                //gf_Trace('rowId=['+rowId+'], state=['+state+'], valid=['+valid+']');\n");
        // Only inserted rows copy their key values into the check variables for the duplicate
        // checks.
        buffer.append("                if(state == 'inserted') {\n");
        keyColumnsComment.stream().forEach(mapper -> {
            Bulet bt = mapper;
            String column = Util.toCamelCase(bt.getColumnName());
            String fcolumn = Util.toFirstUpperCase(column);
            buffer.append("                    check" + fcolumn + " = gf_DhxGetValue(dhxGridObjet, rowId, '" + column + "', 'grid');\n");
        });

        // Produces a list such as checkEmpNo, checkDeptCd, passed as separate arguments to
        // gf_IsNull.
        insertColumArrString = keycolumns.stream().map(mapper -> {
            String column = Util.toCamelCase(mapper);
            String fcolumn = Util.toFirstUpperCase(column);
            return "check" + fcolumn;
        }).collect(Collectors.joining(", "));
        buffer.append("                    if(!gf_IsNull(" + insertColumArrString + ")) {\n");

        buffer.append("                        // 신규입력 key 그리드 중복 체크\n");
        // The inner loop scans all rows, including unchanged ones, against the inserted row's
        // keys.
        buffer.append("                        dhxGridObjet.forEachRow(function(rowIdForCheck) {\n");
        keycolumns.stream().forEach(mapper -> {
            String column = Util.toCamelCase(mapper);
            // Each key value lands in a var named after the column, declared inside the inner
            // callback.
            buffer.append("                            var " + column + " = gf_DhxGetValue(dhxGridObjet, rowIdForCheck, '" + column + "', 'grid');\n");
        });

        // For two keys this yields (empNo == checkEmpNo) && (deptCd == checkDeptCd); the rowId
        // comparison keeps the row from matching itself.
        insertColumArrString = keycolumns.stream().map(mapper -> {
            String column = Util.toCamelCase(mapper);
            String fcolumn = Util.toFirstUpperCase(column);
            return "(" + column + " == check" + fcolumn + ")";
        }).collect(Collectors.joining(" && "));

        buffer.append("                            if((" + insertColumArrString + ") && (rowId != rowIdForCheck)) {\n");
        buffer.append("                                validFalseDuplicationKey = true;\n");
        keycolumns.stream().forEach(mapper -> {
            String column = Util.toCamelCase(mapper);
            buffer.append("                                fn_GridValidationSelectCell(dhxGridObjet, dhxDataProcessor, rowId, '" + column + "');\n");
        });
        buffer.append("                                valid = false;\n");
        buffer.append("                            }\n");
        buffer.append("                        });\n");

        buffer.append("                        // 신규입력 key db 중복 체크\n");
        insertColumArrString = keycolumns.stream().map(mapper -> {
            String column = Util.toCamelCase(mapper);
            String fcolumn = Util.toFirstUpperCase(column);
            return "check" + fcolumn;
        }).collect(Collectors.joining(", "));
        // fn_CheckDup is called with the check variables in keycolumns order and a false result
        // marks a database duplicate; it runs for every inserted row whose key check passed.
        buffer.append("                        if(!fn_CheckDup" + s_TableName + "( " + insertColumArrString + " )){\n");
        buffer.append("                            validFalseDuplicationKey = true;\n");
        keycolumns.stream().forEach(mapper -> {
            String column = Util.toCamelCase(mapper);
            buffer.append("                            fn_GridValidationSelectCell(dhxGridObjet, dhxDataProcessor, rowId, '" + column + "');\n");
        });
        buffer.append("                            valid = false;\n");
        buffer.append("                        }\n");

        buffer.append("                        // 그리드 중복된 처음 추가된 row 체크\n");
        // Only the first invalid row in grid order is remembered, so later failures do not move
        // the selection.
        buffer.append("                        if(!valid && gf_IsNull(validFalseFistRowId)) {\n");
        buffer.append("                            validFalseFistRowId = rowId;\n");
        buffer.append("                        }\n");
        buffer.append("                    } else {\n");
        buffer.append("                        // 신규로 등록된 마지막 로우를 설정\n");
        buffer.append("                        if(!valid && gf_IsNull(validFalseFistRowId)) {\n");
        buffer.append("                            validFalseFistRowId = rowId;\n");
        buffer.append("                        }\n");
        buffer.append("                    }\n");
        buffer.append("                }\n");
        buffer.append("                if(!valid && gf_IsNull(validFalseFistRowId)) {\n");
        buffer.append("                    validFalseFistRowId = rowId;\n");
        buffer.append("                }\n");
        buffer.append("            }\n");
        buffer.append("        }\n");
        buffer.append("    });\n");

        buffer.append("    //gf_Trace('validFalseDuplicationKey=['+validFalseDuplicationKey+'], validFalseFistRowId=['+validFalseFistRowId+']');\n");
        // After the loop the first failing row is selected, and the duplicate-key tooltip is shown
        // only if a duplicate was found.
        buffer.append("    if(!gf_IsNull(validFalseFistRowId)) {\n");
        buffer.append("        dhxGrid" + s_TableName + ".selectRowById(validFalseFistRowId);\n");
        buffer.append("        if(!gf_IsNull(validFalseDuplicationKey)) fn_JqueryValidationToolTipForDuplicationKey();\n");
        buffer.append("    }\n");
        // Passes only when neither flag was ever set; a duplicate always sets both, a missing
        // value only the row id.
        buffer.append("    if(gf_IsNull(validFalseDuplicationKey) && gf_IsNull(validFalseFistRowId)) return true;\n");
        buffer.append("    else return false;\n");
        buffer.append("}\n");

        // The last common section is appended before the accumulated buffer is returned.
        buffer.append(JsCommonBuilder.makeCommonSource5(bulet, dao));

        return buffer.toString();
    }
}
