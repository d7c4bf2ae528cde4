/*
 * Builds the text of a browser-side JavaScript file for one screen from a program metadata record
 * and the table's key and column lists read through the Dao. makeSource inserts five shared script
 * blocks from JsCommonBuilder and, between them, writes screen-specific functions: the grid
 * row-select handler, form key and change handlers, the search callback, the grid data processor,
 * detail fill, new-row add, and form and grid validation. Every generated identifier ends with the
 * upper-first camel-case program ID, so names written here must match the names the shared blocks
 * produce. All text goes into one StringBuffer on the instance, which is returned at the end.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type05;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.common.JsCommonBuilder;
import kr.co.elvora.batch.share.Util;

public class JsBuilder {

    /**
     * The buffer is never cleared. A second makeSource call on the same object returns the earlier
     * script followed by the new one, so one instance gives a single script only on its first
     * call.
     */
    private StringBuffer buffer = new StringBuffer();
    int idx = 0;
    String sortList = "str,str";

    /**
     * Reads the program ID, menu name and related table from bulet, then asks the Dao for the key
     * column names, all columns, search conditions and key columns as rows. The text is appended
     * in a fixed order, with shared blocks 1 to 5 placed between the hand-written functions, and
     * the whole buffer is returned. Functions emitted later, such as fn_Find, are referenced by
     * handlers emitted earlier. This works because the JavaScript resolves them when the handler
     * runs, not when the file loads.
     */
    public String makeSource( Bulet bulet, Dao dao) {
        // 프로그램 ID
        String programId = Util.toCamelCase(bulet.getProgrmId());
        // 프로그램명
        String programName = Util.nvlStr(bulet.getMenuNm());
        // 대상 테이블
        String tableName = Util.nvlStr(bulet.getRelTableName());
        // 날짜
        String today = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");

        // 프로그램 ID의 첫 글자를 대문자로 변환
        String s_TableName = Util.toFirstUpperCase(programId);

        // 해당 테이블의 Key 컬럼
        List<String> keycolumns = dao.selectTableKeyColumn(tableName);
        // 해당 테이블의 모든 컬럼리스트
        List<Bulet> columns = dao.selectTableColumn(tableName);

        //검색조건 리스트
        List<Bulet> searchCols = dao.selectCondList(bulet);

        // A second key-column query that returns Bulet rows. It drives the check<Col>
        // declarations, the required-value checks and the check<Col> assignments in
        // fn_GridValidation. keycolumns drives the disabled toggles, duplicate comparisons and
        // fn_CheckDup arguments. Both lists produce check<Col> names that meet in one script, so
        // the script only lines up when both queries return the same key columns.
        List<Bulet> keyColumnsComment = dao.selectTableKeyColumns(tableName);

        // Entries are compared with the camel-case column name, so they are written in that form.
        // A matching column gets no change handler, is not copied into the form by fn_Find, and
        // gets no empty slot in the new-row array of fn_Add.
        List<String> excptColums = Arrays.asList("regDt","regId","uptDt","uptId");
        // Reused four times, each time joining the key columns in a different form. For keys whose
        // camel names are empNo and deptCd it becomes "empNo, deptCd", then "checkEmpNo,
        // checkDeptCd", then "(empNo == checkEmpNo) && (deptCd == checkDeptCd)", then the check
        // list again.
        String insertColumArrString = "";

        // Search
        //    1.시작부분
        this.buffer.append(JsCommonBuilder.makeCommonSource1(bulet, dao, true));

        //폼 이벤트 세팅 -------------------------------------------------------------------------------------------------------------------------------------------------
        //1.그리드 선택(행선택)시 호출 되도록 이벤트 등록, eventId 보관
        this.buffer.append("    eventId = dhxGrid" + s_TableName + ".attachEvent(\"onRowSelect\", function(id, ind){\n");
        this.buffer.append("        gf_errorMsgClear();\n");
        // Selecting a grid row clears earlier error messages and refills the save form from that
        // row through fn_Find, which is generated further down.
        this.buffer.append("        fn_Find" + s_TableName + "();\n");
        this.buffer.append("    });\n");
        // The handler id returned by attachEvent is pushed onto the per-screen eventId array.
        // Nothing in this method creates that array, so the surrounding script must already define
        // it.
        this.buffer.append("    eventId"+s_TableName+".push(eventId);\n");

        // Search
        //    2.중간부분
        this.buffer.append(JsCommonBuilder.makeCommonSource2(bulet, dao));

        // 폼 이벤트 Start
        this.buffer.append("    // 폼 이벤트 start ==========================================================================================\n");
        // unbind runs before bind so that running this setup again does not stack a second
        // keypress handler on the same inputs. Every element type is scoped to the save form.
        this.buffer.append("    $('#saveForm"+s_TableName+" input, #saveForm"+s_TableName+" select, #saveForm"+s_TableName+" button, #saveForm"+s_TableName+" textarea').unbind('keypress').bind('keypress',function() { \n");
        // Enter (charCode 13) passes the save form id and the current element to
        // gf_saveForm_NextEle and returns its result. Any other key returns true so typing goes on
        // normally.
        this.buffer.append("        if(event.charCode == 13) { return gf_saveForm_NextEle(\"saveForm"+s_TableName+"\",this); } //if(this.id == \"bizcndSaveFormMhshrb000\") 으로 걸러서 별도 처리  \n");
        this.buffer.append("        else return true; \n"); // 타이핑 진행(insert, update)
        this.buffer.append("    }); \n");

        // One handler is written per column that is not an audit column. The selector matches only
        // input elements named after the column, so select and textarea fields of the form get no
        // such handler.
        columns.stream().forEach( mapper -> {

            String column = Util.toCamelCase(mapper.getColumnName());

            String str_Label = "gf_LocaleTrans('default', 'tit" + Util.toFirstUpperCase(column) + "')";
            String comment   = mapper.getComments();
            String tmp       = mapper.getColumnName();

            if(!excptColums.contains(column)){
                this.buffer.append("    $('#saveForm"+s_TableName+" input[name=\""+column+"\"]').unbind('change blur').bind('change blur',function() {\n");
                this.buffer.append("        gf_errorMsgClear();\n");
                // On change or blur, the input's value is written into the matching cell of the
                // selected grid row through the data processor. This keeps grid and form in step,
                // so a save sends what the user typed into the form.
                this.buffer.append("        gf_DhxGridCellMapping(dhxGrid"+s_TableName+", dhxDataProcessor"+s_TableName+", '"+column+"', $(this).val());\n");
                this.buffer.append("    });\n");
            }
        });

        this.buffer.append("    // 폼 이벤트 end ============================================================================================\n");
        //폼 이벤트 세팅 ---- END --------------------------------------------------------------------------------------------------------------------------------------------------

        this.buffer.append("};\n");
        this.buffer.append("\n");

        //폼내 항목  초기화
        this.buffer.append("var cf_InitForm"+s_TableName+" = function() {\n");
        // Resets the search form, not the save form, and then applies gf_SetDataAuthorSe.
        this.buffer.append("    $('#searchForm"+s_TableName+"').resetForm();\n");
        this.buffer.append("    gf_SetDataAuthorSe();\n");
        this.buffer.append("};\n");
        this.buffer.append("\n");

        //폼내 항목하고 그리드 맵핑하는 이벤트 sta ================================================================================================
        this.buffer.append("var cf_SetBinding"+s_TableName+" = function() {\n");
        // The save form starts disabled, and an initial search runs with an empty argument. Its
        // callback decides which row gets selected and whether the form is enabled again.
        this.buffer.append("    fn_FormDisabled(true);  //처음부터  disabled 하려면 true로 변경 \n");
        this.buffer.append("    fn_Search"+s_TableName+"('');\n");
        this.buffer.append("};\n");

        // Search
        //    3.끝부분
        this.buffer.append(JsCommonBuilder.makeCommonSource3(bulet, dao));

        // 조회 콜백
        this.buffer.append("var fn_CallbackSearch"+s_TableName+" = function(strSvcID, targetID, data) {\n");
        this.buffer.append("    //dhxGrid" + s_TableName + ".clearAll();\n");
        this.buffer.append("    dhxGrid" + s_TableName + ".destructor();\n");
        this.buffer.append("    if(cf_SetComponents" + s_TableName + "()){ \n");
        this.buffer.append("        fn_DhxDataProcessor" + s_TableName + "(); \n");
        this.buffer.append("        if(!gf_IsNull(data.data.records)){\n");
        this.buffer.append("            gf_NoFoundDataOnGridMsgRemove('dataList"+s_TableName+"');\n");
        this.buffer.append("            dhxGrid"+s_TableName+".parse(data.data.records, 'js');\n");
        this.buffer.append(" \n");
        // Choosing the row: row number 0 with no insert or delete means a first load, so row 0 is
        // selected. A selected row that was deleted also falls back to row 0. Otherwise the saved
        // index is selected again. For example, after editing row 3 with no inserts or deletes,
        // row 3 is reselected and fn_Find refills the form from it.
        this.buffer.append("            if(save_Row_Num_"+s_TableName+" == 0 && save_All_Sta_"+s_TableName+" == 0){  //0번이고, 신규/삭제 없음 = 최초 \n");
        this.buffer.append("                dhxGrid"+s_TableName+".selectRow(0); \n");
        this.buffer.append("            } else if(save_Row_Sta_"+s_TableName+" == \"deleted\") {                 // 최초 아니고, 기존 선택 상태가 삭제 행임 \n");
        this.buffer.append("                dhxGrid"+s_TableName+".selectRow(0);\n");
        this.buffer.append("            } else if(save_All_Sta_"+s_TableName+" == 0) {                         // 최초 아니고, 신규/삭제 없음 = 수정만\n");
        this.buffer.append("                dhxGrid"+s_TableName+".selectRow(save_Row_Num_"+s_TableName+"); \n");
        this.buffer.append("            } else {                                                         // 최초 아니고, 신규/삭제 있음 - ID 찾아가야 함 \n");
        this.buffer.append("                dhxGrid"+s_TableName+".selectRow(save_Row_Num_"+s_TableName+");   //개발자 수정 필요  \n");
        this.buffer.append("                //var findCell = dhxGrid"+s_TableName+".findCell(save_Row_Values_"+s_TableName+", gf_GetDhxGridColumId(dhxGrid"+s_TableName+",'empno'), true);  //개발자 수정 필요, 필요한 key 찾아가도록 \n");
        this.buffer.append("                //if(!gf_IsNull(findCell)) { \n");
        this.buffer.append("                //    dhxGrid"+s_TableName+".selectRowById(findCell[0][0]); \n");
        this.buffer.append("                //} else { \n");
        this.buffer.append("                //    dhxGrid"+s_TableName+".selectRow(0);\n");
        this.buffer.append("                //} \n");
        this.buffer.append("            } \n");
        this.buffer.append(" \n");
        this.buffer.append("            fn_Find"+s_TableName+"();\n");
        this.buffer.append("        } else {\n");
        this.buffer.append("            gf_NoFoundDataOnGridMsg('dataList"+s_TableName+"');\n");
        this.buffer.append("            fn_InitInputForm"+s_TableName+"();\n");
        this.buffer.append("            fn_FormDisabled(true);\n");
        this.buffer.append("        }\n");
        this.buffer.append("        $(\"#spanCntSearchForm"+s_TableName+"\").text(data.data.records.length);\n");
        // Listeners are attached again after every search because the grid they belong to has just
        // been rebuilt.
        this.buffer.append("        cf_SetEventListener" + s_TableName + "();\n");
        this.buffer.append("    } \n");
        this.buffer.append("};\n");

        // Grid의 DataProcessor 정의
        this.buffer.append("var fn_DhxDataProcessor" + s_TableName + " = function() {\n");
        this.buffer.append("    // 그리드입력 데이터프로세스 정의\n");
        // The save URL is the context path, then the camel-case program ID, then save with the
        // upper-first form. An ID of empMng gives /empMng/saveEmpMng.
        this.buffer.append("    dhxDataProcessor" + s_TableName + " = new dataProcessor(gv_ContextPath+'/" + programId + "/save" + s_TableName + "'); //lock feed url\n");
        // With POST in transaction mode and the flag set to true, all changed rows go in one
        // request. Update mode "off" means nothing is sent until the script asks the processor to
        // send.
        this.buffer.append("    dhxDataProcessor" + s_TableName + ".setTransactionMode('POST', true); //GET|POST|REST|JSON, TRUE (한번에 전송 )\n");
        this.buffer.append("    dhxDataProcessor" + s_TableName + ".setUpdateMode(\"off\", false); // 데이터 저장을 트리거 할 동작을 정의합니다\n");
        this.buffer.append("    dhxDataProcessor" + s_TableName + ".init(dhxGrid"+s_TableName+"); //link dataprocessor to the grid\n");
        // enableDataNames makes the request carry the grid column ids as parameter names, so the
        // server receives camel-case column names instead of c0 to cN.
        this.buffer.append("    dhxDataProcessor"+s_TableName+".enableDataNames(true); //c0~ cN 기본 이름을  기본 이름을 Grid의 열 ID로 변경\n");
        //그리드 데이터 상태 표시(업데이트, 추가, 삭제)
        this.buffer.append("    dhxDataProcessor" + s_TableName + ".styles = {\n");
        this.buffer.append("                    updated:        \"font-weight:normal;text-decoration:none;\",\n");
        this.buffer.append("                    inserted:       \"font-weight:bold; color:green;\",\n");
        this.buffer.append("                    deleted:        \"color:orange; text-decoration:line-through;\",\n");
        this.buffer.append("                    invalid:        \"color:green; text-decoration:underline;\",\n");
        this.buffer.append("                    error:          \"color:blue; text-decoration:underline;\",\n");
        this.buffer.append("                    clear:          \"font-weight:normal;text-decoration:none;\"\n");
        this.buffer.append("    };\n");
        //Post 결과 이벤트
        this.buffer.append("    dhxDataProcessor" + s_TableName + ".attachEvent(\"onAfterUpdate\", function(id, action, tid, dataSource){\n");
        this.buffer.append("            if(dataSource.code == \"999\" && !gf_IsNull(dataSource.message)){ \n");
        this.buffer.append("                if(!gf_IsNull(dataSource.methodNm)){ \n");
        this.buffer.append("                    gf_DivMsgAlert(dataSource.message + \" Method 명 : \" + dataSource.methodNm); \n");
        this.buffer.append("                } else { \n");
        this.buffer.append("                    gf_DivMsgAlert(dataSource.message); \n");
        this.buffer.append("                } \n");
        this.buffer.append("                return false;\n");
        this.buffer.append("           } else if (dataSource.code == \"000\" || dataSource.data.code === \"000\"){\n");
        this.buffer.append("                    gf_DivMsgAlert(gf_LocaleTrans('default','msgSave'));\n");
        this.buffer.append("                    fn_Search" + s_TableName + "();\n");
        this.buffer.append("                    $(\"#checkAll"+s_TableName+"\").prop('checked', false); //상단 체크박스 해제\n");
        this.buffer.append("                    return true;\n");
        this.buffer.append("            } else {\n");
        this.buffer.append("                    gf_DivMsgAlert(gf_LocaleTrans('default','msgFail'));\n");
        this.buffer.append("                    return false;\n");
        this.buffer.append("            }\n");
        this.buffer.append("    });\n");
        this.buffer.append("};\n");

        //상세조회
        this.buffer.append("/**\n");
        this.buffer.append(" * 상세조회\n");
        this.buffer.append(" */\n");
        // Reads the selected row id and its data processor state, and enables the whole form. It
        // then copies each non-audit column from the grid into the save form. Key inputs are
        // enabled only when the row's state is 'inserted', so existing rows keep their keys
        // read-only.
        this.buffer.append("var fn_Find" + s_TableName + " = function() {\n");
        this.buffer.append("    var rId = dhxGrid" + s_TableName + ".getSelectedRowId();\n");
        this.buffer.append("    var status = dhxDataProcessor" + s_TableName + ".getState(rId);\n");
        this.buffer.append("\n");
        this.buffer.append("    fn_FormDisabled(false);\n");
        this.buffer.append("\n");

        columns.stream().forEach( mapper -> {
            String column = Util.toCamelCase(mapper.getColumnName());
            String tmp    = mapper.getColumnName();

            if(!excptColums.contains(column)){
                this.buffer.append("    gf_FormSetValue(\"saveForm"+s_TableName+"\", \"" + column + "\", gf_DhxGetValue(dhxGrid" + s_TableName + ", rId, '" + column + "',  'grid'), '');\n");
            }
        });
        this.buffer.append("\n");

        this.buffer.append("    if(status == 'inserted') {\n");
        keycolumns.stream().forEach( mapper -> {
            String column = Util.toCamelCase(mapper);

            this.buffer.append("        $('#saveForm"+s_TableName+" input[name=\""+column+"\"]').prop('disabled', false);\n");
        });
        this.buffer.append("    } else {\n");
        keycolumns.stream().forEach( mapper -> {
            String column = Util.toCamelCase(mapper);

            this.buffer.append("        $('#saveForm"+s_TableName+" input[name=\""+column+"\"]').prop('disabled', true);\n");
        });
        this.buffer.append("    }\n");
        this.buffer.append("};\n");

        //입력폼 초기화
        this.buffer.append("/**\n");
        this.buffer.append(" * 입력폼 초기화\n");
        this.buffer.append(" */\n");
        // Key inputs are enabled again before the reset, because fn_Find leaves them disabled for
        // existing rows and a new row must be able to take key values.
        this.buffer.append("var fn_InitInputForm" + s_TableName + " = function() {\n");
        keycolumns.stream().forEach( mapper -> {
            String column = Util.toCamelCase(mapper);

            this.buffer.append("    $('#saveForm"+s_TableName+" input[name=\""+column+"\"]').prop('disabled', false);\n");
        });

        this.buffer.append("    $('#saveForm"+s_TableName+"').resetForm();\n");

        this.buffer.append("};\n");

        //폼 엘리먼트  무력화
        this.buffer.append("/**\n");
        this.buffer.append(" * 폼 엘리먼트 무력화\n");
        this.buffer.append(" */\n");
        // Written without the table suffix, so there is one such function per page. The selector
        // uses *, so every element inside the save form is switched, buttons included.
        this.buffer.append("var fn_FormDisabled = function(status) {\n");
        this.buffer.append("    $('#saveForm"+s_TableName+" *').prop('disabled', status);\n");
        this.buffer.append("};\n");

        //추가(신규)
        this.buffer.append("/**\n");
        this.buffer.append(" * 추가(신규) \n");
        this.buffer.append(" */\n");
        // Clears the grid selection, resets the form, then inserts a blank row at index 0 with a
        // new uid, selects it and enables the form. The inserted row is then in the 'inserted'
        // state, which unlocks its keys in fn_Find and triggers the duplicate checks when
        // validating.
        this.buffer.append("var fn_Add" + s_TableName + " = function() {\n");
        this.buffer.append("    dhxGrid" + s_TableName + ".clearSelection();\n" );
        this.buffer.append("    fn_InitInputForm" + s_TableName + "();\n");
        this.buffer.append("    var initValueArr = [];\n");
        this.buffer.append("    initValueArr.push(''); //no\n");
        // Row values are positional, so the pushes follow the column order: the row number, then a
        // checkbox slot only when multi-delete is on, then one per non-audit column in the order
        // the Dao returned them. With multi-delete on and four regular columns, the array holds
        // six empty strings.
        if(bulet.getMultiDeleteGubun()) {
            this.buffer.append("    initValueArr.push(''); //checkbox\n");
        }
        columns.stream().forEach( mapper -> {
            String column = Util.toCamelCase(mapper.getColumnName());
            String tmp    = mapper.getColumnName();

            if(!excptColums.contains(column)) this.buffer.append("    initValueArr.push(''); //" + column + "\n");
        });

        this.buffer.append("    dhxGrid"+s_TableName+".addRow(dhxGrid" + s_TableName +".uid(), initValueArr, 0);\n");
        this.buffer.append("    dhxGrid" + s_TableName + ".selectRow(0);\n");
        this.buffer.append("    gf_NoFoundDataOnGridMsgRemove('dataList"+s_TableName+"');\n");
        this.buffer.append("    $('#btnPopEmpSearch"+s_TableName+"').show();\n");
        this.buffer.append("    fn_FormDisabled(false);\n");
        this.buffer.append("}\n");

        // Search
        //    4.공통부분
        this.buffer.append(JsCommonBuilder.makeCommonSource4(bulet, dao, true));

        //폼데이터 db 체크
        this.buffer.append("/**\n");
        this.buffer.append(" * 폼데이터 db 체크\n");
        this.buffer.append(" */\n");
        // A null row id returns true. For other rows not marked deleted, the save form must pass
        // jQuery validation. An inserted row must then also have fn_CheckDup return true for its
        // key values read from the form. Rows with any other state pass once the basic validation
        // succeeds.
        this.buffer.append("var fn_FormValidation =  function(rowId){\n");
        this.buffer.append("    var state = dhxDataProcessor" + s_TableName + ".getState(rowId);\n");
        this.buffer.append("    if(!gf_IsNull(rowId)) {\n");
        this.buffer.append("        if(state != 'deleted') {\n");
        this.buffer.append("            if($('#saveForm" + s_TableName + "').validate().form()){\n"); //기본유효성 검사확인
        this.buffer.append("                if(state == 'inserted') {\n");
        keycolumns.stream().forEach( mapper -> {
            String column = Util.toCamelCase(mapper);
            this.buffer.append("                    var "+column+" = gf_FormGetValue('saveForm"+s_TableName+"', '"+column+"', 'text');\n");
        });
        // Produces the fn_CheckDup argument list from the key variables just declared, for example
        // "empNo, deptCd".
        insertColumArrString = keycolumns.stream().map( mapper -> {
            String column = Util.toCamelCase(mapper);
            return column;
        }).collect(Collectors.joining(", "));
        this.buffer.append("                    if(fn_CheckDup" + s_TableName + "("+insertColumArrString+")) return true;\n");
        this.buffer.append("                    else return false;\n");
        this.buffer.append("                } else {\n");
        this.buffer.append("                    return true;\n");
        this.buffer.append("                }\n");
        this.buffer.append("            } else {\n");
        this.buffer.append("                return false;\n");
        this.buffer.append("            }\n");
        this.buffer.append("        }\n");
        this.buffer.append("    } else {\n");
        this.buffer.append("        return true;\n");
        this.buffer.append("    }\n");
        this.buffer.append("}\n");

        //그리드 validation
        this.buffer.append("/**\n");
        this.buffer.append(" * 그리드 validation\n");
        this.buffer.append(" */\n");
        // First records where the selected row is and what state it has in the save_Row_* globals
        // that the search callback reads after saving. It then walks every grid row and collects
        // two outcomes, the first failing row id and a duplicate-key flag. The function returns
        // true only when both stay unset.
        this.buffer.append("var fn_GridValidation = function(dhxGridObjet, dhxDataProcessor){\n");
        this.buffer.append("    var state;\n");
        this.buffer.append("    var valid;\n");
        this.buffer.append("    var validFalseFistRowId;\n");
        this.buffer.append("    var validFalseDuplicationKey;\n");
        // One check<Col> variable is declared per key column. It holds the key values of the
        // inserted row that is being examined.
        keyColumnsComment.stream().forEach( mapper -> {
            String column = Util.toCamelCase(mapper.getColumnName());
            String fcolumn = Util.toFirstUpperCase(column);
            this.buffer.append("    var check"+fcolumn+";\n");
        });
        this.buffer.append("    var rowIds = dhxGridObjet.getSelectedRowId();  //현재행 ID \n");
        this.buffer.append("    var rowNum = dhxGridObjet.getRowIndex(rowIds); //현재행번호 \n");
        this.buffer.append("    save_Row_Sta_"+s_TableName+" = dhxDataProcessor.getState(rowIds); //현재행상태 \n");
        // For a deleted row the saved position goes back to 0 and the id and value are emptied,
        // which sends the callback to row 0. An inserted row keeps only its index. Any other
        // state, updated included, keeps both its index and its id.
        this.buffer.append("    if(save_Row_Sta_"+s_TableName+" == 'deleted') {\n");
        this.buffer.append("        save_Row_Num_"+s_TableName+" = 0;\n");
        this.buffer.append("        save_Row_Ids_"+s_TableName+" = \"\";\n");
        this.buffer.append("        save_Row_Values_"+s_TableName+" = \"\";\n");
        this.buffer.append("    } else if(save_Row_Sta_"+s_TableName+" == 'inserted') {\n");
        this.buffer.append("        save_Row_Num_"+s_TableName+" = rowNum;\n");
        this.buffer.append("        save_Row_Ids_"+s_TableName+" = \"\"; \n");
        this.buffer.append("        save_Row_Values_"+s_TableName+" = \"\";    //개발자 수정 필요 gf_DhxGetValue(dhxGridObjet, rowIds, 'empno', 'grid') \n");
        this.buffer.append("    } else {   // updated 포함 \n");
        this.buffer.append("        save_Row_Num_"+s_TableName+" = rowNum;\n");
        this.buffer.append("        save_Row_Ids_"+s_TableName+" = rowIds; \n");
        this.buffer.append("        save_Row_Values_"+s_TableName+" = \"\";    //개발자 수정 필요 gf_DhxGetValue(dhxGridObjet, rowIds, 'korNm', 'grid')  \n");
        this.buffer.append("    } \n");
        this.buffer.append("    dhxGridObjet.forEachRow(function(rowId) {\n");
        this.buffer.append("        valid = true;\n");
        this.buffer.append("        state = dhxDataProcessor.getState(rowId);\n");
        // Rows with no data processor state are unchanged and skipped, and deleted rows are
        // skipped as well. Only inserted and updated rows are validated.
        this.buffer.append("        if(!gf_IsNull(state)) {\n");
        this.buffer.append("            if(state != 'deleted') {\n");
        keyColumnsComment.stream().forEach( mapper -> {
            String column = Util.toCamelCase(mapper.getColumnName());
            // Each key column must hold a value. An empty cell is marked through
            // fn_GridValidationSelectCell and the row becomes invalid.
            this.buffer.append("                if(!gv_ValidateMethods.required( gf_DhxGetValue(dhxGridObjet, rowId, '"+column+"', 'grid') )){\n");
            this.buffer.append("                    fn_GridValidationSelectCell(dhxGridObjet, dhxDataProcessor, rowId, '"+column+"');\n");
            this.buffer.append("                    valid = false;\n");
            this.buffer.append("                }\n");
        });

        this.buffer.append("                //gf_Trace('rowId=['+rowId+'], state=['+state+'], valid=['+valid+']');\n");
        this.buffer.append("                if(state == 'inserted') {\n");
        keyColumnsComment.stream().forEach( mapper -> {
            String column = Util.toCamelCase(mapper.getColumnName());
            String fcolumn = Util.toFirstUpperCase(column);
            this.buffer.append("                    check"+fcolumn+" = gf_DhxGetValue(dhxGridObjet, rowId, '"+column+"', 'grid');\n");
        });

        insertColumArrString = keycolumns.stream().map( mapper -> {
            String column  = Util.toCamelCase(mapper);
            String fcolumn = Util.toFirstUpperCase(column);
            return "check"+fcolumn;
        }).collect(Collectors.joining(", "));

        // The null check receives every key value as a separate argument, such as
        // gf_IsNull(checkEmpNo, checkDeptCd). Only then are the duplicate checks run.
        this.buffer.append("                    if(!gf_IsNull("+insertColumArrString+")) {\n");
        this.buffer.append("                        // 신규입력 key 그리드 중복 체크\n");
        // The inner loop compares this row's keys with every row in the grid, including unchanged
        // ones. Two new rows that both hold empNo 100 each find the other one and both get marked.
        this.buffer.append("                        dhxGridObjet.forEachRow(function(rowIdForCheck) {\n");

        keycolumns.stream().forEach( mapper -> {
            String column = Util.toCamelCase(mapper);
            this.buffer.append("                            var " + column + " = gf_DhxGetValue(dhxGridObjet, rowIdForCheck, '"+column+"', 'grid');\n");
        });
        insertColumArrString = keycolumns.stream().map( mapper -> {
            String column  = Util.toCamelCase(mapper);
            String fcolumn = Util.toFirstUpperCase(column);
            return "("+column +" == check"+ fcolumn + ")";
        }).collect(Collectors.joining(" && "));

        // rowId != rowIdForCheck stops a row from matching itself. All key columns must be equal
        // for the row to count as a duplicate.
        this.buffer.append("                            if(("+insertColumArrString+") && (rowId != rowIdForCheck)) {\n");
        this.buffer.append("                                validFalseDuplicationKey = true;\n");
        keycolumns.stream().forEach( mapper -> {
            String column = Util.toCamelCase(mapper);

            this.buffer.append("                                fn_GridValidationSelectCell(dhxGridObjet, dhxDataProcessor, rowId, '"+column+"');\n");
        });
        this.buffer.append("                                valid = false;\n");
        this.buffer.append("                            }\n");
        this.buffer.append("                        });\n");

        this.buffer.append("                        // 신규입력 key db 중복 체크\n");
        insertColumArrString = keycolumns.stream().map( mapper -> {
            String column  = Util.toCamelCase(mapper);
            String fcolumn = Util.toFirstUpperCase(column);
            return "check"+fcolumn;
        }).collect(Collectors.joining(", "));

        // The key values are also checked against the database through fn_CheckDup. A false result
        // marks every key cell and sets the duplicate flag.
        this.buffer.append("                        if(!fn_CheckDup" + s_TableName + "( "+insertColumArrString + " )){\n");
        this.buffer.append("                            validFalseDuplicationKey = true;\n");
        keycolumns.stream().forEach( mapper -> {
            String column = Util.toCamelCase(mapper);

            this.buffer.append("                            fn_GridValidationSelectCell(dhxGridObjet, dhxDataProcessor, rowId, '"+column+"');\n");
        });
        this.buffer.append("                            valid = false;\n");
        this.buffer.append("                        }\n");

        this.buffer.append("                        // 그리드 중복된 처음 추가된 row 체크\n");
        // Only the first failing row is kept. Later failures leave validFalseFistRowId unchanged,
        // so the user is taken to the earliest invalid row.
        this.buffer.append("                        if(!valid && gf_IsNull(validFalseFistRowId)) {\n");
        this.buffer.append("                            validFalseFistRowId = rowId;\n");
        this.buffer.append("                        }\n");

        this.buffer.append("                    } else {\n");
        this.buffer.append("                        // 신규로 등록된 마지막 로우를 설정\n");
        this.buffer.append("                        if(!valid && gf_IsNull(validFalseFistRowId)) {\n");
        this.buffer.append("                            validFalseFistRowId = rowId;\n");
        this.buffer.append("                        }\n");
        this.buffer.append("                    }\n");
        this.buffer.append("                }\n");

        this.buffer.append("                if(!valid && gf_IsNull(validFalseFistRowId)) {\n");
        this.buffer.append("                    validFalseFistRowId = rowId;\n");
        this.buffer.append("                }\n");
        this.buffer.append("            }\n");
        this.buffer.append("        }\n");
        this.buffer.append("    });\n");
        this.buffer.append("    //gf_Trace('validFalseDuplicationKey=['+validFalseDuplicationKey+'], validFalseFistRowId=['+validFalseFistRowId+']');\n");
        // If any row failed, that row is selected and its values are loaded into the form. Form
        // validation then runs on it so its messages appear, and a duplicate-key tooltip is added
        // when the flag is set.
        this.buffer.append("    if(!gf_IsNull(validFalseFistRowId)) {\n");
        this.buffer.append("        dhxGrid" + s_TableName + ".selectRowById(validFalseFistRowId);\n");
        this.buffer.append("        fn_Find" + s_TableName + "();\n");
        this.buffer.append("        fn_FormValidation(validFalseFistRowId);\n");
        this.buffer.append("        if(!gf_IsNull(validFalseDuplicationKey)) fn_JqueryValidationToolTipForDuplicationKey();\n");
        this.buffer.append("    }\n");
        this.buffer.append("    if(gf_IsNull(validFalseDuplicationKey) && gf_IsNull(validFalseFistRowId)) return true;\n");
        this.buffer.append("    else return false;\n");
        this.buffer.append("}\n");

        // Search
        //    5.마지막 공통부분
        this.buffer.append(JsCommonBuilder.makeCommonSource5(bulet, dao));

        return this.buffer.toString();
    }
}
